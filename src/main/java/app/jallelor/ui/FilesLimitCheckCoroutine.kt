/*
 * Reports an exceeded file limit, checking size before count so at most one message appears; both
 * flags are read through refs at the moment run executes.
 */
package app.jallelor.ui

import android.widget.Toast
import com.garnelor.jallelor.model.FilesInputRow
import kotlin.jvm.internal.Ref

internal class FilesLimitCheckCoroutine(
    private val sizeExceeded: Ref.BooleanRef,
    private val presenter: BaseJalleLorPresenter,
    private val filesRow: FilesInputRow,
    private val countExceeded: Ref.BooleanRef
) {
    fun run() {
        if (sizeExceeded.element) {
            // A row without a size limit passes -1.
            presenter.showFileSizeError(filesRow.sizeLimit ?: -1)
        } else if (countExceeded.element) {
            val text = "Max number of ${filesRow.maxFiles ?: -1} files are allow."
            Toast.makeText(presenter.context, text, Toast.LENGTH_SHORT).show()
        }
    }
}
