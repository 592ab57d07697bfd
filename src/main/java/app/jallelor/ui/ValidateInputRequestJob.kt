/*
 * Sends a field's current value to the server for validation, stamped with the current time in
 * milliseconds, and applies the response on the main dispatcher.
 */
package app.jallelor.ui

import com.garnelor.jallelor.model.JalleLorValidateInputBody
import app.functional.input.InputCallback
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar

internal suspend fun validateInputRequestJob(
    p: BaseJalleLorPresenter,
    fieldId: String,
    value: String,
    rowId: String,
    callback: InputCallback?
) {
    try {

        // The result handler orders replies by the timestamp in the response, so a reply older
        // than the last one applied is ignored.
        val milliseconds = Calendar.getInstance().timeInMillis
        val body = JalleLorValidateInputBody(p.screenName, fieldId, value, milliseconds.toString())

        val (api, userId) = p.repository.api to p.userId
        val response = api.validateInput(userId, body)

        withContext(Dispatchers.Main){
            validateInputResultJob(response, p, rowId, callback )
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine stops. Any other failure leaves the field as
        // it was.
        if (e is CancellationException) throw e
        e.message
    }
}
