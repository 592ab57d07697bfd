/*
 * Asks the API for the footer of the presenter's screen, sending the extra map or an empty one,
 * and applies the result as a row update on the main dispatcher. Any exception ends the job
 * without touching the rows.
 */
package app.jallelor.ui

import com.garnelor.jallelor.model.JalleLorLoadFooterBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the footer rows, then applies them on the main dispatcher.
 */
internal suspend fun loadFooterJob(p: BaseJalleLorPresenter, extra: HashMap<String, Any>?) {
    try {
        val scrName = p.screenName
        val data = extra ?: HashMap()
        val body = JalleLorLoadFooterBody(scrName, data)
        val (api, userId) = p.repository.api to p.userId
        val result = api.loadFooter(userId, body)

        withContext(Dispatchers.Main) {
            RowsUpdateCoroutine(p, result).run()
        }
    } catch (e: Exception) {
        e.localizedMessage
    }
}
