/*
 * Handles a checkbox's checked-state change in two steps. First it reports the new state, as the
 * string "true" or "false", to the value listener under the field id. Then it searches the field's
 * events and, when an OnClickEvent is found, builds a TrackClickEvent from the field's id, type
 * and label text and passes it to the click handler together with the event's action and tracking
 * data. Both steps wait on the shared FieldViewBinder.drawablesLoaded flag.
 */
package app.jallelor.ui;

import android.widget.CompoundButton;

import com.garnelor.jallelor.model.Action;
import com.garnelor.jallelor.model.BaseInput;
import com.garnelor.jallelor.model.CheckBoxField;
import com.garnelor.jallelor.model.Event;
import com.garnelor.jallelor.model.LabelField;
import com.garnelor.jallelor.model.OnClickEvent;
import com.garnelor.jallelor.model.Text;
import com.garnelor.jallelor.model.TrackClickEvent;
import com.garnelor.jallelor.model.Tracking;

import java.util.List;

import kotlin.Unit;

import listeners.ClickListener;
import listeners.ValueChangedListener;

/** Reports CheckBox state changes and forwards the field's first OnClick event to the click handler. */
public final class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Optional: when null, the value report is skipped but the click forwarding below still runs.
     */
    public final ValueChangedListener listener;
    public final BaseInput input;
    public final String key;
    /**
     * Used without a null check, so it must be set whenever the field carries an OnClickEvent.
     */
    public final ClickListener eventHandler;

    public CheckBoxChangeListener(ValueChangedListener listener, BaseInput input, String key, ClickListener eventHandler) {
        this.listener = listener;
        this.input = input;
        this.key = key;
        this.eventHandler = eventHandler;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // A change made while the flag is false is dropped, not deferred, and is never reported
        // later.
        if (!FieldViewBinder.drawablesLoaded) return;
        // input must be a CheckBoxField or this cast throws. A null key is sent as the empty
        // string instead of skipping the report, unlike ToggleChangeListener.
        if (this.listener != null) this.listener.onValueChanged(((CheckBoxField)this.input).getId(), String.valueOf(isChecked), this.key != null ? this.key : "");
        List<Event> events = ((CheckBoxField)this.input).getEvents();
        // A null events list and a list with no OnClickEvent both give null here, so no click is
        // forwarded.
        Event event = events != null ? events.stream().filter(it -> it instanceof OnClickEvent).findFirst().orElse(null) : null;
        if (event != null) {
            String id = ((CheckBoxField)this.input).getId();
            Action action = event.getAction();
            TrackClickEvent trackClickEvent = new TrackClickEvent();
            trackClickEvent.setBaseViewId(((CheckBoxField)this.input).getId());
            trackClickEvent.setBaseViewType(((CheckBoxField)this.input).getType());
            LabelField labelField = ((CheckBoxField)this.input).getLabel();
            Text text;
            String string = null;
            // The description falls back to the field id when the label, its text or its
            // description is missing. For example, a checkbox with id "terms" and no label is
            // tracked with description "terms".
            if (labelField != null && (text = labelField.getText()) != null) string = text.getDescription();
            if (string == null) string = ((CheckBoxField)this.input).getId();
            trackClickEvent.setBaseViewDescription(string);
            Unit unit = Unit.INSTANCE;
            Tracking tracking = ((OnClickEvent)event).getTracking();
            this.eventHandler.onClick(id, action, trackClickEvent, tracking);
        }
    }
}
