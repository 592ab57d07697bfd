/*
 * Shows the content's rows in the presenter's view, using an empty list for null content or rows.
 */
package app.jallelor.ui

import com.garnelor.chargeev.jallelor.MyJalleLorPresenter
import com.garnelor.jallelor.model.RowContent

internal class RowsUpdateCoroutine(
    private val presenter: BaseJalleLorPresenter,
    private val content: RowContent?
) {
    fun run() {
        val jalleLorPresenter = presenter as MyJalleLorPresenter
        val data = content?.rows ?: emptyList()
        // Throws when the view is null.
        jalleLorPresenter.view!!.showRows(data)
    }
}
