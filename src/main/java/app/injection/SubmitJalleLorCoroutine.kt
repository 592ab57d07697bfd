package app.injection

import app.api.ApiService
import com.garnelor.chargeev.MainApplication
import com.garnelor.chargeev.jallelor.model.MyJalleLorSubmitDataBody
import com.garnelor.jallelor.model.ForegroundServiceAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubmitJalleLorCoroutine(
    private val repository: ApiService,
    private val application: MainApplication,
    private val screenId: String,
    private val submitBody: MyJalleLorSubmitDataBody,
) {
    suspend fun submit() {
        val userId = application.userId
        val action = (repository.service as ApiService).submit(
            userId = userId,
            formId = screenId,
            submitId = "",
            body = submitBody,
        )
        // The request runs on the caller's context. Only the step that starts the service moves to
        // the main thread.
        withContext(Dispatchers.Main) {
            action.type
            // Only a ForegroundServiceAction leads to a service start; any other returned action
            // is dropped.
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
