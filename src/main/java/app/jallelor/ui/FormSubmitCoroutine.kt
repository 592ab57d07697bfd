/*
 * Submits the form data to the API off the main thread, then hands the result or any exception to
 * a handler on the main thread. The presenter must be a MyJalleLorPresenter, whose user id and
 * repository service build the request; a failed cast is caught like a request error.
 */
package app.jallelor.ui

import app.api.ApiService
import com.garnelor.chargeev.jallelor.MyJalleLorPresenter
import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.JalleLorSubmitDataBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FormSubmitCoroutine(
    private val presenter: BaseJalleLorPresenter,
    private val submitKey: String,
    private val extraA: String,
    private val extraB: String,
    private val formData: HashMap<String, Any?>,
    private val message: String?,
    private val flag: Boolean?
) {
    suspend fun run() {
        try {
            val jalleLorPresenter = presenter as MyJalleLorPresenter
            @Suppress("UNCHECKED_CAST")
            val body = JalleLorSubmitDataBody().also { it.putAll(formData as Map<String, Any>) }
            val key = jalleLorPresenter.userId
            val screenName = presenter.screenName
            val apiRequest = jalleLorPresenter.repository.service as ApiService
            val result = apiRequest.submitData(key, submitKey, screenName, body)
            withContext(Dispatchers.Main) {
                // A null result is passed on, so only the flag decides completion.
                ActionResultHandler(result as Action?, flag, presenter, message).run()
            }
        } catch (t: Exception) {
            withContext(Dispatchers.Main) {
                SubmitErrorHandler(presenter, t, flag, message).run()
            }
        }
    }
}
