// Stand-in for Material's drop-down end-icon delegate (package-private in the served library): the arrow icon follows the field's focus and the open state.
package w5;

import com.google.android.material.textfield.TextInputLayout;

public class i_2 {
    private final TextInputLayout layout;
    /** The field has focus. */
    public boolean l;
    /** The popup was just dismissed and the next tap must not reopen it at once. */
    public boolean m;
    private boolean checked;

    public i_2(TextInputLayout layout) {
        this.layout = layout;
    }

    /** Refreshes the icon from the focus and open state. */
    public void q() {
        layout.setEndIconActivated(l || checked);
    }

    /** Marks the drop-down open or closed. */
    public void t(boolean checked) {
        this.checked = checked;
        q();
    }
}
