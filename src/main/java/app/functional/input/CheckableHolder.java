/*
 * Binds the views of a toggle row (a ViewGroup container, a TextView and a Switch), each resolved
 * from its resource id by a delegate that the inherited viewProperty creates. Each getter hands
 * its delegate the holder and its KProperty from the static array, then casts the result.
 */
package app.functional.input;

import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import com.garnelor.jallelor.R;

import kotlin.reflect.KProperty;

public final class CheckableHolder extends ModelHolder {
    /**
     * Positions are fixed by the getters: 0 is the container, 1 the text and 2 the switch;
     * getSwitchToggle is declared first but reads index 2, so entries and indexes must change
     * together.
     */
    public static final KProperty[] properties = {Reflection.property1(new PropertyReference1Impl(CheckableHolder.class, "layoutToggle", "getLayoutToggle()Landroid/view/ViewGroup;", 0)), Reflection.property1(new PropertyReference1Impl(CheckableHolder.class, "tvToggle", "getTvToggle()Landroid/widget/TextView;", 0)), Reflection.property1(new PropertyReference1Impl(CheckableHolder.class, "switchToggle", "getSwitchToggle()Landroid/widget/Switch;", 0))};
    public final LazyViewProperty layoutToggle$delegate = viewProperty(R.id.layout_toggle);
    public final LazyViewProperty tvToggle$delegate = viewProperty(R.id.toggle_text);
    public final LazyViewProperty switchToggle$delegate = viewProperty(R.id.switch_toggle);

    public final Switch getSwitchToggle() {
        return (Switch) this.switchToggle$delegate.getValue(this, properties[2]);
    }

    public final ViewGroup getLayoutToggle() {
        return (ViewGroup) this.layoutToggle$delegate.getValue(this, properties[0]);
    }

    public final TextView getTvToggle() {
        return (TextView) this.tvToggle$delegate.getValue(this, properties[1]);
    }
}
