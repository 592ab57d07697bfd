package app.injection

import app.api.ApiService
import com.garnelor.chargeev.MainApplication
import com.garnelor.chargeev.jallelor.model.MyJalleLorSubmitDataBody
import com.garnelor.jallelor.model.ForegroundServiceAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubmitJalleLorWithDefaultCoroutine(
    private val repository: ApiService,
    private val application: MainApplication,
    private val screenId: String?,
    private val submitBody: MyJalleLorSubmitDataBody,
) {
    suspend fun submit() {
        val userId = application.userId
        val action = (repository.service as ApiService).submit(
            userId = userId,
            formId = screenId ?: "",
            submitId = "",
            body = submitBody,
        )
        withContext(Dispatchers.Main) {
            action.type
            // Apart from the null fallback this matches SubmitJalleLorCoroutine: only a
            // ForegroundServiceAction starts a service, on the main thread.
            when (action) {
                is ForegroundServiceAction -> {
                    application.startFunctionalService(
                        action = action,
                    )
                }
                else -> Unit
            }
        }
    }
}
