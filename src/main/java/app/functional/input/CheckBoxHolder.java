/*
 * Exposes the three views of a checkbox row (a ConstraintLayout container, a CheckBox and its
 * label TextView) through delegates that the inherited viewProperty creates, one per resource id.
 * Each getter passes the holder and its KProperty to its delegate and casts the result to the view
 * type.
 */
package app.functional.input;

import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import com.garnelor.jallelor.R;

import kotlin.reflect.KProperty;

public final class CheckBoxHolder extends ModelHolder {
    /**
     * Getters index this array by position: 0 is the container, 1 the checkbox and 2 the label, so
     * reordering entries without changing those indexes hands a delegate the wrong property.
     */
    public static final KProperty[] properties = {Reflection.property1(new PropertyReference1Impl(CheckBoxHolder.class, "layoutCheckBox", "getLayoutCheckBox()Landroidx/constraintlayout/widget/ConstraintLayout;", 0)), Reflection.property1(new PropertyReference1Impl(CheckBoxHolder.class, "checkBox", "getCheckBox()Landroid/widget/CheckBox;", 0)), Reflection.property1(new PropertyReference1Impl(CheckBoxHolder.class, "checkboxLabel", "getCheckboxLabel()Landroid/widget/TextView;", 0))};
    public final LazyViewProperty layoutCheckBox$delegate = viewProperty(R.id.layout_checkbox);
    public final LazyViewProperty checkBox$delegate = viewProperty(R.id.checkBox);
    public final LazyViewProperty checkboxLabel$delegate = viewProperty(R.id.checkbox_label);

    public final CheckBox getCheckBox() {
        return (CheckBox) this.checkBox$delegate.getValue(this, properties[1]);
    }

    public final ConstraintLayout getLayoutCheckBox() {
        return (ConstraintLayout) this.layoutCheckBox$delegate.getValue(this, properties[0]);
    }

    public final android.widget.TextView getCheckboxLabel() {
        return (android.widget.TextView) checkboxLabel$delegate.getValue(this, properties[2]);
    }
}
