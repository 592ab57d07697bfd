/*
 * Binds a single text view by resource id through a delegate that the inherited viewProperty
 * creates; getText fetches it by passing the holder and its KProperty, then casts the result to
 * TextView.
 */
package app.functional.input;

import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import com.garnelor.jallelor.R;

import kotlin.reflect.KProperty;

public final class TextItemHolder extends ModelHolder {
    /**
     * getText reads index 1, the entry named text; entry 0 stays in place, so the indexes must not
     * shift.
     */
    public static final KProperty[] properties = {Reflection.property1(new PropertyReference1Impl(TextItemHolder.class, "view", "getView()Landroid/view/ViewGroup;", 0)), Reflection.property1(new PropertyReference1Impl(TextItemHolder.class, "text", "getText()Landroid/widget/TextView;", 0))};
    public final LazyViewProperty text$delegate;

    public TextItemHolder() {
        // the root view binding is created but not kept
        viewProperty(R.id.layout_input);
        // The delegate kept here is the only one a getter reads.
        text$delegate = viewProperty(R.id.text);
    }

    public final android.widget.TextView getText() {
        return (android.widget.TextView) text$delegate.getValue(this, properties[1]);
    }
}
