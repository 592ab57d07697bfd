/*
 * Clears an EditText's text on click, but only while that field holds focus; a click that arrives
 * while focus is elsewhere leaves the text as it was.
 */
package app.functional.input;

import android.view.View;
import android.widget.EditText;

public final class ClearTextClickListener implements View.OnClickListener {
    public final int kind;
    public final EditText editText;

    public ClearTextClickListener(final EditText editText, final int kind) {
        this.kind = kind;
        this.editText = editText;
    }

    @Override
    public final void onClick(final View view) {
        // Every kind value, 0 or any other, runs the same focus check and clear on the single
        // field given to the constructor.
        switch (this.kind) {
            case 0: {
                final EditText editText2 = this.editText;
                editText2.hasFocus();
                editText2.isFocused();
                if (editText2.hasFocus()) {
                    // Editable.clear empties the field's existing text object in place rather than
                    // setting a new one.
                    editText2.getText().clear();
                }
                return;
            }
            default: {
                final EditText editText = this.editText;
                editText.hasFocus();
                editText.isFocused();
                if (editText.hasFocus()) {
                    editText.getText().clear();
                }
                return;
            }
        }
    }
}
