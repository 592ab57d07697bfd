/*
 * Shows a single LinearLayoutField as a preview screen. It wraps the field in one row with id
 * "previewPage-row", puts that row in a RowContent with id "previewPage", and places this together
 * with the given actionBar in a JalleLorResponse with empty lists elsewhere. It hands this
 * response to applyScreenResponse on the main dispatcher. Once that call returns, it clears the
 * presenter's rows.
 */
package app.jallelor.ui

import com.garnelor.chargeev.jallelor.MyJalleLorPresenter
import com.garnelor.jallelor.model.ActionBar
import com.garnelor.jallelor.model.Dimension
import com.garnelor.jallelor.model.JalleLorResponse
import com.garnelor.jallelor.model.LayoutBehaviour
import com.garnelor.jallelor.model.LinearLayoutField
import com.garnelor.jallelor.model.LinearLayoutRow
import com.garnelor.jallelor.model.RowContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds a stub [JalleLorResponse] holding a single row for the preview page,
 * applies it on the main thread and then clears [rows].
 */
internal suspend fun MyJalleLorPresenter.previewPageSetup(
    field: LinearLayoutField,
    actionBar: ActionBar?
) {
    val row = LinearLayoutRow(
        layout = field,
        id = "previewPage-row",
        type = "",
        version = 1,
        events = emptyList(),
        dimension = Dimension(width = -2.0, height = -1.0, layoutBehaviour = LayoutBehaviour.UNIT),
        padding = null, margin = null, backgroundColor = null, gravity = null, border = null
    )

    val rowContent = RowContent(
        "previewPage",
        "",
        1,
        emptyList(),
        null,
        null,
        null,
        null,
        null,
        null,
        listOf(row)
    )

    val response = JalleLorResponse(
        actionBar,
        rowContent,
        emptyList(),
        null,
        null,
        null,
        placeholders = emptyList()
    )

    // Apply the stub response on the main dispatcher
    withContext(Dispatchers.Main) {
        applyScreenResponse(1, response)
    }

    // This runs after applyScreenResponse has completed, back on the caller's dispatcher.
    rows.clear()
}
