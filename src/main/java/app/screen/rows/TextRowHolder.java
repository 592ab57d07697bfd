/*
 * Exposes a ViewGroup row and a TextView, each resolved through a LazyViewProperty from the
 * inherited viewById and its KProperty in viewProperties.
 */
package app.screen.rows;

import android.view.ViewGroup;

import com.garnelor.jallelor.R;
import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class TextRowHolder extends ModelHolder {
    public static final KProperty[] viewProperties;

    public final LazyViewProperty row$delegate;
    public final LazyViewProperty text$delegate;

    public TextRowHolder() {
        this.row$delegate = this.viewById(R.id.row);
        this.text$delegate = this.viewById(R.id.text);
    }

    public final ViewGroup getRow() {
        return (ViewGroup) this.row$delegate.getValue(this, viewProperties[0]);
    }

    static {
        // row is entry 0 and text is entry 1, matching getRow and getText. Both getters depend on
        // that order.
        KProperty[] properties = new KProperty[]{
                Reflection.property1(new PropertyReference1Impl(TextRowHolder.class, "row", "getRow()Landroid/view/ViewGroup;", 0)),
                Reflection.property1(new PropertyReference1Impl(TextRowHolder.class, "text", "getText()Landroid/widget/TextView;", 0))
        };
        viewProperties = properties;
    }

    public final android.widget.TextView getText() {
        // The cast fails if the view under R.id.text is not a TextView.
        return (android.widget.TextView) text$delegate.getValue(this, viewProperties[1]);
    }
}
