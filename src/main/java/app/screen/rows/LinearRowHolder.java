/*
 * Exposes the layout's single row as a LinearLayout, resolved through one LazyViewProperty from
 * the inherited viewById and the only KProperty in viewProperties.
 */
package app.screen.rows;

import android.widget.LinearLayout;

import com.garnelor.jallelor.R;
import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class LinearRowHolder extends ModelHolder {
    public static final KProperty[] viewProperties;

    public final LazyViewProperty row$delegate;

    public LinearRowHolder() {
        this.row$delegate = this.viewById(R.id.row);
    }

    public final LinearLayout getRow() {
        // The cast throws ClassCastException unless R.id.row is a LinearLayout here. Other holders
        // read the same id as a plain ViewGroup.
        return (LinearLayout) this.row$delegate.getValue(this, viewProperties[0]);
    }

    static {
        KProperty[] properties = new KProperty[]{
                Reflection.property1(new PropertyReference1Impl(LinearRowHolder.class, "row", "getRow()Landroid/widget/LinearLayout;", 0))
        };
        viewProperties = properties;
    }
}
