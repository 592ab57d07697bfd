/*
 * Uploads a description of a thrown error for the current user and screen, then logs the service
 * response on the main thread; exceptions raised while reporting are caught and dropped.
 */
package app.jallelor

import com.garnelor.chargeev.jallelor.MyJalleLorPresenter
import com.garnelor.chargeev.jallelor.model.MyJalleLorSubmitErrorRequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MyJalleLorPresenter.ReportSubmitError(myJalleLorPresenter: MyJalleLorPresenter, error: Throwable) {
    try {
        val userId = myJalleLorPresenter.userId
        val body = MyJalleLorSubmitErrorRequestBody(
            screen = myJalleLorPresenter.screenName,
            type = error::class.java.simpleName,
            message = error.localizedMessage ?: ""
        )

        val response = myJalleLorPresenter.jalleLorService.uploadError(userId, body)
        withContext(Dispatchers.Main) {
            LogSubmitErrorResponse(response, myJalleLorPresenter)
        }
    } catch (e: Exception) {
        // Failures while reporting the error are ignored
    }
}
