/*
 * Binds a text input row (a root group, a label, an error text, an EditText and an icon), each
 * resolved from its resource id through a delegate that the inherited viewProperty creates. Each
 * getter passes the holder and its KProperty to its delegate and casts the result. The ids match
 * DateTimeFieldHolder's exactly, so both holders can bind the same layout structure.
 */
package app.functional.input;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import com.garnelor.jallelor.R;

import kotlin.reflect.KProperty;

public final class InputFieldHolder extends ModelHolder {
    /**
     * Positions used by the getters: 0 is the root, 1 the label, 2 the error, 3 the edit field and
     * 4 the icon.
     */
    public static final KProperty[] properties = {Reflection.property1(new PropertyReference1Impl(InputFieldHolder.class, "view", "getView()Landroid/view/ViewGroup;", 0)), Reflection.property1(new PropertyReference1Impl(InputFieldHolder.class, "tvLabel", "getTvLabel()Landroid/widget/TextView;", 0)), Reflection.property1(new PropertyReference1Impl(InputFieldHolder.class, "tvError", "getTvError()Landroid/widget/TextView;", 0)), Reflection.property1(new PropertyReference1Impl(InputFieldHolder.class, "editText", "getEditText()Landroid/widget/EditText;", 0)), Reflection.property1(new PropertyReference1Impl(InputFieldHolder.class, "ivIcon", "getIvIcon()Landroid/widget/ImageView;", 0))};
    public final LazyViewProperty view$delegate = viewProperty(R.id.layout_input);
    public final LazyViewProperty tvLabel$delegate = viewProperty(R.id.label);
    public final LazyViewProperty tvError$delegate = viewProperty(R.id.error);
    public final LazyViewProperty editText$delegate = viewProperty(R.id.input_field);
    public final LazyViewProperty ivIcon$delegate = viewProperty(R.id.input_icon);

    /**
     * This getter reads index 3 although it is declared first; because the getters are not in
     * array order, match each one to its entry by name.
     */
    public final EditText getEditText() {
        return (EditText) this.editText$delegate.getValue(this, properties[3]);
    }

    public final ImageView getIvIcon() {
        return (ImageView) this.ivIcon$delegate.getValue(this, properties[4]);
    }

    public final TextView getTvLabel() {
        return (TextView) this.tvLabel$delegate.getValue(this, properties[1]);
    }

    public final android.widget.TextView getTvError() {
        return (android.widget.TextView) tvError$delegate.getValue(this, properties[2]);
    }
}
