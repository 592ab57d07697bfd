/*
 * Binds the views of a date-time input row (a root group, a label, an error text, an EditText
 * holding the value and an icon ImageView), each resolved from its resource id by a delegate that
 * the inherited viewProperty creates. InputFieldHolder uses the same five ids, so either holder
 * fits a layout that carries that id set. Each getter passes the holder and the matching KProperty
 * to its delegate and casts the result to the view type.
 */
package app.functional.input;

import android.widget.ImageView;
import android.widget.TextView;

import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import com.garnelor.jallelor.R;

import kotlin.reflect.KProperty;

public final class DateTimeFieldHolder extends ModelHolder {
    /**
     * Index order is the contract with the getters: 0 is the root, 1 the label, 2 the error, 3 the
     * date-time field and 4 the icon; the getters are declared in a different order, so check each
     * index against this array.
     */
    public static final KProperty[] properties = {Reflection.property1(new PropertyReference1Impl(DateTimeFieldHolder.class, "view", "getView()Landroid/view/ViewGroup;", 0)), Reflection.property1(new PropertyReference1Impl(DateTimeFieldHolder.class, "tvLabel", "getTvLabel()Landroid/widget/TextView;", 0)), Reflection.property1(new PropertyReference1Impl(DateTimeFieldHolder.class, "tvError", "getTvError()Landroid/widget/TextView;", 0)), Reflection.property1(new PropertyReference1Impl(DateTimeFieldHolder.class, "etDateTime", "getEtDateTime()Landroid/widget/EditText;", 0)), Reflection.property1(new PropertyReference1Impl(DateTimeFieldHolder.class, "ivIcon", "getIvIcon()Landroid/widget/ImageView;", 0))};
    public final LazyViewProperty view$delegate = viewProperty(R.id.layout_input);
    public final LazyViewProperty tvLabel$delegate = viewProperty(R.id.label);
    public final LazyViewProperty tvError$delegate = viewProperty(R.id.error);
    public final LazyViewProperty etDateTime$delegate = viewProperty(R.id.input_field);
    public final LazyViewProperty ivIcon$delegate = viewProperty(R.id.input_icon);

    public final ImageView getIvIcon() {
        return (ImageView) this.ivIcon$delegate.getValue(this, properties[4]);
    }

    public final TextView getTvError() {
        return (TextView) this.tvError$delegate.getValue(this, properties[2]);
    }

    public final TextView getTvLabel() {
        return (TextView) this.tvLabel$delegate.getValue(this, properties[1]);
    }

    public final android.widget.EditText getEtDateTime() {
        return (android.widget.EditText) etDateTime$delegate.getValue(this, properties[3]);
    }
}
