/*
 * Binds the views of a phone number row: the parent group, the number label and field, the country
 * code label and value, and the error text. Every field gets its view from ModelHolder.bindView.
 * Every getter reads its delegate with the KProperty at a fixed position in $$delegatedProperties
 * and then casts the result. The numbered getters and the plain ones read the same delegates, so
 * each view has two getters except llParent, which has one.
 */
package app.functional.input;

import android.widget.EditText;
import android.widget.TextView;

import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

public final class PhoneInputHolder extends ModelHolder {
    /**
     * Positions are 0 llParent, 1 tvPhoneNumberLabel, 2 etPhoneNumber, 3 tvCountryCodeLabel, 4
     * tvCountryCode and 5 tvError. tvError sits at 5 here but at 2 in InputFieldHolder2, so
     * indexes belong to each class.
     */
    public static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(PhoneInputHolder.class, "llParent", "getLlParent()Landroid/view/ViewGroup;", 0)), Reflection.property1(new PropertyReference1Impl(PhoneInputHolder.class, "tvPhoneNumberLabel", "getTvPhoneNumberLabel()Landroid/widget/TextView;", 0)), Reflection.property1(new PropertyReference1Impl(PhoneInputHolder.class, "etPhoneNumber", "getEtPhoneNumber()Landroid/widget/EditText;", 0)), Reflection.property1(new PropertyReference1Impl(PhoneInputHolder.class, "tvCountryCodeLabel", "getTvCountryCodeLabel()Landroid/widget/TextView;", 0)), Reflection.property1(new PropertyReference1Impl(PhoneInputHolder.class, "tvCountryCode", "getTvCountryCode()Landroid/widget/TextView;", 0)), Reflection.property1(new PropertyReference1Impl(PhoneInputHolder.class, "tvError", "getTvError()Landroid/widget/TextView;", 0))};
    /**
     * Same bindView number as llParent in LabelRowHolder.
     */
    public final LazyViewProperty llParent$delegate = ModelHolder.bindView(2131362145);
    public final LazyViewProperty tvPhoneNumberLabel$delegate = ModelHolder.bindView(2131362474);
    public final LazyViewProperty etPhoneNumber$delegate = ModelHolder.bindView(2131362027);
    public final LazyViewProperty tvCountryCodeLabel$delegate = ModelHolder.bindView(2131362458);
    public final LazyViewProperty tvCountryCode$delegate = ModelHolder.bindView(2131362457);
    /**
     * Same bindView number as tvError in InputFieldHolder2, though here it is read at position 5.
     */
    public final LazyViewProperty tvError$delegate = ModelHolder.bindView(2131362464);

    public final EditText getEtPhoneNumber2() {
        // Throws ClassCastException if the bound view is not an EditText.
        return (EditText) this.etPhoneNumber$delegate.getValue(this, $$delegatedProperties[2]);
    }

    public final TextView getTvCountryCode2() {
        // Index 4 is the code value; index 3 is its label, and mixing them up returns the wrong
        // TextView.
        return (TextView) this.tvCountryCode$delegate.getValue(this, $$delegatedProperties[4]);
    }

    public final TextView getTvCountryCodeLabel2() {
        return (TextView) this.tvCountryCodeLabel$delegate.getValue(this, $$delegatedProperties[3]);
    }

    /**
     * Position 5 is the last entry of the array.
     */
    public final TextView getTvError4() {
        return (TextView) this.tvError$delegate.getValue(this, $$delegatedProperties[5]);
    }

    public final TextView getTvPhoneNumberLabel2() {
        return (TextView) this.tvPhoneNumberLabel$delegate.getValue(this, $$delegatedProperties[1]);
    }

    /**
     * The only getter for the parent group.
     */
    public final android.view.ViewGroup getLlParent() {
        return (android.view.ViewGroup) llParent$delegate.getValue(this, $$delegatedProperties[0]);
    }

    /**
     * Same delegate and index 1 as getTvPhoneNumberLabel2.
     */
    public final android.widget.TextView getTvPhoneNumberLabel() {
        return (android.widget.TextView) tvPhoneNumberLabel$delegate.getValue(this, $$delegatedProperties[1]);
    }

    /**
     * Same delegate and index 2 as getEtPhoneNumber2.
     */
    public final android.widget.EditText getEtPhoneNumber() {
        return (android.widget.EditText) etPhoneNumber$delegate.getValue(this, $$delegatedProperties[2]);
    }

    /**
     * Same delegate and index 3 as getTvCountryCodeLabel2.
     */
    public final android.widget.TextView getTvCountryCodeLabel() {
        return (android.widget.TextView) tvCountryCodeLabel$delegate.getValue(this, $$delegatedProperties[3]);
    }

    /**
     * Same delegate and index 4 as getTvCountryCode2.
     */
    public final android.widget.TextView getTvCountryCode() {
        return (android.widget.TextView) tvCountryCode$delegate.getValue(this, $$delegatedProperties[4]);
    }

    /**
     * Same delegate and index 5 as getTvError4.
     */
    public final android.widget.TextView getTvError() {
        return (android.widget.TextView) tvError$delegate.getValue(this, $$delegatedProperties[5]);
    }
}
