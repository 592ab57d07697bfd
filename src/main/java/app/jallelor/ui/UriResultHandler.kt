/*
 * Handles a result callback according to kind. Kind 0 treats the result as a picked file Uri and
 * tries to attach it to the matching files input row; any other kind only sets the presenter's
 * userVisibleHint. Rows are edited in a copied list, which is written back with a view refresh
 * only when a file was added. A file over the size limit, or a row already at its file count,
 * launches FilesLimitCheckCoroutine instead.
 */
package app.jallelor.ui

import android.net.Uri
import com.garnelor.chargeev.jallelor.MyJalleLorPresenter
import com.garnelor.jallelor.model.FilesInputRow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class UriResultHandler(
    private val kind: Int,
    private val presenter: JalleLorBaseFragment
) : (Any?) -> Unit {

    override fun invoke(obj: Any?) {
        when (kind) {
            0 -> {
                // A null result, or no pending fileSelectAction, ends here with no change.
                val uri = obj as Uri? ?: return
                presenter.logTag
                uri.toString()

                val action = presenter.fileSelectAction ?: return
                val presenterBase = presenter.presenter as BaseJalleLorPresenter

                // Shared with the limit check coroutine, which reads them later.
                val limitExceeded = Ref.BooleanRef()
                val maxReached = Ref.BooleanRef()

                if (action.rowId.isNotEmpty()) {
                    var modified = false
                    // presenterBase.rows keeps the old list until the single assignment below
                    // replaces it with this edited copy.
                    val rowSnapshot = ArrayList(presenterBase.rows)
                    for (i in rowSnapshot.indices) {
                        val row = rowSnapshot[i]
                        if (row is FilesInputRow && row.id == action.rowId) {
                            // Size is in whole KB by integer division, and an unknown size counts
                            // as 0; e.g. 2,500,000 bytes gives 2441, which exceeds a sizeLimit of
                            // 2048.
                            val fileSize = (presenterBase.getFileSize(uri) ?: 0L) / 1024L
                            if (row.sizeLimit != null && fileSize > row.sizeLimit!!) {
                                row.sizeLimit
                                limitExceeded.element = true
                            }
                            // The count check applies only when both maxFiles and fileNames are
                            // set; with 3 names and maxFiles 3, no fourth file is added.
                            if (row.maxFiles != null && row.fileNames != null && row.fileNames!!.size >= row.maxFiles!!) {
                                maxReached.element = true
                            }
                            if (limitExceeded.element || maxReached.element) {
                                CoroutineScope(Dispatchers.Main).launch {
                                    FilesLimitCheckCoroutine(limitExceeded, presenterBase, row, maxReached).run()
                                }
                            } else {
                                // The matched row is replaced by a clone that holds a new names
                                // list with the uri string appended.
                                val copy = row.clone()
                                val names = copy.fileNames?.toMutableList() ?: mutableListOf()
                                names.add(uri.toString())
                                copy.fileNames = names
                                presenterBase.storeSelectedFile(action.rowId, uri, uri.toString())
                                rowSnapshot[i] = copy
                                modified = true
                            }
                        }
                    }
                    if (modified) {
                        // The presenter must be a MyJalleLorPresenter for the cast below that
                        // pushes the new rows to its view.
                        presenterBase.rows = rowSnapshot
                        (presenterBase as MyJalleLorPresenter).view.setRows(rowSnapshot)
                    }
                }
            }
            else -> {
                presenter.userVisibleHint = true
            }
        }
    }
}
