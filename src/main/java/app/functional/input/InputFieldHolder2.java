/*
 * Holds the views of an input field row. Each field binds one view through ModelHolder.bindView.
 * Each getter resolves its view by passing its delegate the KProperty at a fixed position in
 * $$delegatedProperties, then casts the result to the widget type. The edit text, label, error and
 * icon each have two getters, and both getters in a pair read the same delegate and index.
 */
package app.functional.input;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

public final class InputFieldHolder2 extends ModelHolder {
    /**
     * Order sets the indexes the getters hard-code: 0 view, 1 tvLabel, 2 tvError, 3 editText, 4
     * ivIcon. Reordering the array makes the getters pass the wrong property.
     */
    public static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(InputFieldHolder2.class, "view", "getView()Landroid/view/ViewGroup;", 0)), Reflection.property1(new PropertyReference1Impl(InputFieldHolder2.class, "tvLabel", "getTvLabel()Landroid/widget/TextView;", 0)), Reflection.property1(new PropertyReference1Impl(InputFieldHolder2.class, "tvError", "getTvError()Landroid/widget/TextView;", 0)), Reflection.property1(new PropertyReference1Impl(InputFieldHolder2.class, "editText", "getEditText()Landroid/widget/EditText;", 0)), Reflection.property1(new PropertyReference1Impl(InputFieldHolder2.class, "ivIcon", "getIvIcon()Landroid/widget/ImageView;", 0))};
    public final LazyViewProperty view$delegate = ModelHolder.bindView(2131362498);
    /**
     * The bindView numbers for tvLabel and tvError are the same ones LabelRowHolder and
     * PhoneInputHolder use for the fields of those names.
     */
    public final LazyViewProperty tvLabel$delegate = ModelHolder.bindView(2131362470);
    public final LazyViewProperty tvError$delegate = ModelHolder.bindView(2131362464);
    public final LazyViewProperty editText$delegate = ModelHolder.bindView(2131362011);
    public final LazyViewProperty ivIcon$delegate = ModelHolder.bindView(2131362100);

    public final EditText getEditText3() {
        // Throws ClassCastException if the bound view is not an EditText.
        return (EditText) this.editText$delegate.getValue(this, $$delegatedProperties[3]);
    }

    public final ImageView getIvIcon4() {
        // Reads index 4, the last entry, for the icon.
        return (ImageView) this.ivIcon$delegate.getValue(this, $$delegatedProperties[4]);
    }

    public final TextView getTvError3() {
        return (TextView) this.tvError$delegate.getValue(this, $$delegatedProperties[2]);
    }

    public final TextView getTvLabel7() {
        return (TextView) this.tvLabel$delegate.getValue(this, $$delegatedProperties[1]);
    }

    /**
     * Same delegate and index 1 as getTvLabel7, so both return the same view.
     */
    public final android.widget.TextView getTvLabel() {
        return (android.widget.TextView) tvLabel$delegate.getValue(this, $$delegatedProperties[1]);
    }

    /**
     * Same delegate and index 2 as getTvError3.
     */
    public final android.widget.TextView getTvError() {
        return (android.widget.TextView) tvError$delegate.getValue(this, $$delegatedProperties[2]);
    }

    /**
     * Same delegate and index 3 as getEditText3; DragTouchListener calls this one for type 0.
     */
    public final android.widget.EditText getEditText() {
        return (android.widget.EditText) editText$delegate.getValue(this, $$delegatedProperties[3]);
    }

    /**
     * Same delegate and index 4 as getIvIcon4.
     */
    public final android.widget.ImageView getIvIcon() {
        return (android.widget.ImageView) ivIcon$delegate.getValue(this, $$delegatedProperties[4]);
    }
}
