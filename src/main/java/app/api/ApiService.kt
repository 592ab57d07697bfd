package app.api

import android.content.Context
import app.platform.PlatformBridge
import com.garnelor.chargeev.jallelor.model.MyJalleLorSubmitDataBody
import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.JalleLorSubmitDataBody

/** Holds the screen API client; one instance is shared by the whole app. */
class ApiService(val jalleLorApi: JalleLorApi) {
    val apiService: ApiService get() = this
    val service: ApiService get() = this
    val api: JalleLorApi get() = jalleLorApi

    suspend fun submitData(userId: String, form: String, screenName: String, body: JalleLorSubmitDataBody): Action =
        jalleLorApi.submitForm(userId, form, screenName, body)

    /** A submit with no screen open: the form id also names the current screen. */
    suspend fun submit(userId: String, formId: String, submitId: String, body: MyJalleLorSubmitDataBody): Action =
        jalleLorApi.submitForm(userId, formId, submitId, "", null, formId, body)

    companion object {
        @Volatile
        var instance: ApiService? = null

        val bridge: Companion get() = this

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, xApiKey: String): ApiService =
            platformBridge.getApiService(context, xApiKey)

        /** Builds the shared instance (PlatformBridge.getApiService). */
        private val platformBridge = PlatformBridge()
    }
}
