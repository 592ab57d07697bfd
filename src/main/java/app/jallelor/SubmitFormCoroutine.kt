/*
 * Submits form data for the current user and screen, then on the main thread either queues the
 * returned action or records the exception; both paths complete the action with actionType when
 * success is false.
 */
package app.jallelor

import com.garnelor.chargeev.jallelor.MyJalleLorPresenter
import com.garnelor.chargeev.jallelor.model.MyJalleLorSubmitDataBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

suspend fun MyJalleLorPresenter.SubmitFormCoroutine(
        myJalleLorPresenter: MyJalleLorPresenter,
        reference: String?,
        comment: String?,
        note: String?,
        formData: HashMap<String, Any>,
        actionType: String?,
        success: Boolean?,
) {
    try {
        val userId = myJalleLorPresenter.userId
        val formPostData = MyJalleLorSubmitDataBody().apply {
            putAll(formData)
        }

        // Null text fields are sent as empty strings.
        val action = myJalleLorPresenter.jalleLorService.submitForm(
                userId,
                reference ?: "",
                comment ?: "",
                note ?: "",
                actionType,
                myJalleLorPresenter.screenName,
                formPostData)

        // yield lets other coroutines run and throws CancellationException if this job was
        // cancelled, before the UI work.
        yield()

        withContext(Dispatchers.Main) {
            AddActionAndShowMessage(action, success, myJalleLorPresenter, actionType)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            RecordSubmitException(e, myJalleLorPresenter, success, actionType)
        }
    }
}
