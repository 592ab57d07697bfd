/*
 * Sends a toggle's new checked state to the value listener as "true" or "false" under the field
 * id, doing nothing until FieldViewBinder.drawablesLoaded is set.
 */
package app.jallelor.ui;

import android.widget.CompoundButton;

import com.garnelor.jallelor.model.BaseInput;
import com.garnelor.jallelor.model.ToggleField;

import listeners.ValueChangedListener;

/** Reports toggle state changes to the value listener. */
public final class ToggleChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final ValueChangedListener listener;
    public final String key;
    public final BaseInput input;

    public ToggleChangeListener(ValueChangedListener listener, String key, BaseInput input) {
        this.listener = listener;
        this.key = key;
        this.input = input;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // A change made while the flag is false is dropped, not deferred.
        if (!FieldViewBinder.drawablesLoaded) return;
        // Unlike CheckBoxChangeListener, a null key skips the report instead of sending an empty
        // key. input must be a ToggleField or the cast throws.
        if (this.listener != null && this.key != null) this.listener.onValueChanged(((ToggleField)this.input).getId(), String.valueOf(isChecked), this.key);
    }
}
