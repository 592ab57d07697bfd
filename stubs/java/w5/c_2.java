// Stand-in for Material's clear-text end-icon delegate (package-private in the served library): the end icon shows while its field has focus and text.
package w5;

import android.widget.EditText;
import com.google.android.material.textfield.TextInputLayout;

public class c_2 {
    private final TextInputLayout layout;

    public c_2(TextInputLayout layout) {
        this.layout = layout;
    }

    /** Whether the clear icon should be visible now. */
    public boolean u() {
        EditText editText = layout.getEditText();
        return editText != null && editText.hasFocus() && editText.getText().length() > 0;
    }

    /** Shows or hides the clear icon. */
    public void t(boolean visible) {
        layout.setEndIconVisible(visible);
    }
}
