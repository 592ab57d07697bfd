/*
 * Applies a server validation reply to an input row, but only when the reply's timestamp is newer
 * than the last one applied. The matching row is cloned, and the field named in the reply gets the
 * new message and mode. The callback receives the same values, and the clone replaces the original
 * in the presenter's row list. The result is the value of addAll or of the log call, or null when
 * no row matched.
 */
package app.jallelor.ui

import android.util.Log
import app.functional.input.InputCallback
import com.garnelor.jallelor.model.JalleLorValidateInputResponse
import com.garnelor.jallelor.model.InputRow
import com.garnelor.jallelor.model.InputTextField
import com.garnelor.jallelor.model.Row

/**
 * Applies a validate-input response to the matching input row; runs on the main dispatcher.
 */
internal fun validateInputResultJob(
    response: JalleLorValidateInputResponse,
    p: BaseJalleLorPresenter,
    rowId: String,
    callback: InputCallback?
): Any? {
    val vi = response
    // An empty timestamp is logged and skipped. A non-numeric one makes toLong throw.
    if (vi.timestamp.length > 0) {
        val timeStamp = vi.timestamp.toLong()
        // With lastUpdateTime at 500, a reply stamped 400 is dropped, while one stamped 600 is
        // applied and becomes the new mark.
        if (timeStamp > p.lastUpdateTime) {
            val oldRowInput = p.rows.find { it.id == rowId && it is InputRow } as? InputRow
            val rowInput = oldRowInput?.clone()

            run f@{
                // Edits go to the clone, so the row still in p.rows stays unchanged until the swap
                // below.
                val f = rowInput?.fields?.find { it.id == vi.inputId } as? InputTextField
                if (f != null) {
                    f.messageText = vi.messageText
                    f.textField?.let { it.mode = vi.inputMode }
                    callback?.update(vi.inputMode, vi.messageText)
                }
            }

            // The mark advances even when no row or field matched. Older replies for every field
            // are therefore dropped too.
            p.lastUpdateTime = timeStamp
            rowInput?.let {
                // Replace row
                val newRows = ArrayList<Row>()
                for (row in p.rows) {
                    if (it.id == row.id)
                        newRows.add(it)
                    else
                        newRows.add(row)
                }
                // The list is cleared and refilled in place, so anything holding p.rows sees the
                // new row at the old row's position.
                p.rows.clear()
                return p.rows.addAll(newRows)
            }
        } else {
            return Log.i(p.logTag, "onInputValidationTriggered - validate result ignore due to timestamp expired")
        }
    } else {
        return Log.w(p.logTag, "onInputValidationTriggered - timestamp is empty")
    }
    return null
}
