/*
 * Wraps a layout holding a ViewGroup row and a divider View. Each view is resolved through a
 * LazyViewProperty from the inherited viewById, together with the KProperty at its index in
 * viewProperties.
 */
package app.screen.rows;

import android.view.ViewGroup;

import com.garnelor.jallelor.R;
import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class DividerHolder extends ModelHolder {
    public static final KProperty[] viewProperties;

    public final LazyViewProperty row$delegate;
    public final LazyViewProperty divider$delegate;

    public DividerHolder() {
        this.row$delegate = this.viewById(R.id.row);
        this.divider$delegate = this.viewById(R.id.divider);
    }

    public final ViewGroup getRow() {
        return (ViewGroup) this.row$delegate.getValue(this, viewProperties[0]);
    }

    static {
        // Order fixes the indices: row is 0 and divider is 1, matching getRow and getDivider.
        // Reordering here without changing the getters would hand a getter the wrong property.
        KProperty[] properties = new KProperty[]{
                Reflection.property1(new PropertyReference1Impl(DividerHolder.class, "row", "getRow()Landroid/view/ViewGroup;", 0)),
                Reflection.property1(new PropertyReference1Impl(DividerHolder.class, "divider", "getDivider()Landroid/view/View;", 0))
        };
        viewProperties = properties;
    }

    public final android.view.View getDivider() {
        return (android.view.View) divider$delegate.getValue(this, viewProperties[1]);
    }
}
