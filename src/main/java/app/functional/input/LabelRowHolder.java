/*
 * Binds the parent group and two labels of a label row. Each getter passes its delegate the
 * KProperty at a fixed position in $$delegatedProperties and casts the view it gets back.
 */
package app.functional.input;

import android.widget.TextView;

import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

public final class LabelRowHolder extends ModelHolder {
    /**
     * Positions are 0 llParent, 1 tvLabel and 2 tvInputLabel. The getters hard-code these, so the
     * order must stay as it is.
     */
    public static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(LabelRowHolder.class, "llParent", "getLlParent()Landroid/view/ViewGroup;", 0)), Reflection.property1(new PropertyReference1Impl(LabelRowHolder.class, "tvLabel", "getTvLabel()Landroid/widget/TextView;", 0)), Reflection.property1(new PropertyReference1Impl(LabelRowHolder.class, "tvInputLabel", "getTvInputLabel()Landroid/widget/TextView;", 0))};
    public final LazyViewProperty llParent$delegate = ModelHolder.bindView(2131362145);
    /**
     * Same bindView number as tvLabel in InputFieldHolder2.
     */
    public final LazyViewProperty tvLabel$delegate = ModelHolder.bindView(2131362470);
    public final LazyViewProperty tvInputLabel$delegate = ModelHolder.bindView(2131362469);

    public final TextView getTvLabel6() {
        return (TextView) this.tvLabel$delegate.getValue(this, $$delegatedProperties[1]);
    }

    /**
     * The cast to ViewGroup throws ClassCastException if the bound view is of another type.
     */
    public final android.view.ViewGroup getLlParent() {
        return (android.view.ViewGroup) llParent$delegate.getValue(this, $$delegatedProperties[0]);
    }

    /**
     * Reads the same delegate and index 1 as getTvLabel6, so both return the same view.
     */
    public final android.widget.TextView getTvLabel() {
        return (android.widget.TextView) tvLabel$delegate.getValue(this, $$delegatedProperties[1]);
    }

    /**
     * Index 2 pairs with tvInputLabel; swapping it with 1 would return the other label.
     */
    public final android.widget.TextView getTvInputLabel() {
        return (android.widget.TextView) tvInputLabel$delegate.getValue(this, $$delegatedProperties[2]);
    }
}
