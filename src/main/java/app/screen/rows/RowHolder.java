/*
 * Exposes one ViewGroup row through a LazyViewProperty made by the inherited viewById and the sole
 * KProperty in viewProperties.
 */
package app.screen.rows;

import android.view.ViewGroup;

import com.garnelor.jallelor.R;
import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class RowHolder extends ModelHolder {
    public static final KProperty[] viewProperties;

    public final LazyViewProperty row$delegate;

    public RowHolder() {
        this.row$delegate = this.viewById(R.id.row);
    }

    public final ViewGroup getRow() {
        // Reads index 0, the only entry. The cast accepts any ViewGroup subclass the layout uses
        // for R.id.row.
        return (ViewGroup) this.row$delegate.getValue(this, viewProperties[0]);
    }

    static {
        KProperty[] properties = new KProperty[]{
                Reflection.property1(new PropertyReference1Impl(RowHolder.class, "row", "getRow()Landroid/view/ViewGroup;", 0))
        };
        viewProperties = properties;
    }
}
