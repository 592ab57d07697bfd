/*
 * Uploads each address's payload through the presenter, one request per map entry, and queues each
 * returned action. A failed upload is reported on the main thread and handed to the presenter's
 * error handler before the loop moves on. After the loop, the presenter's action is completed with
 * the error message.
 */
package app.jallelor.ui

import android.util.Log
import com.garnelor.chargeev.jallelor.MyJalleLorPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubmitFileCoroutine(
    private val rowFiles: HashMap<String, HashMap<String, Any?>>,
    private val presenter: BaseJalleLorPresenter,
    private val fileName: String?,
    private val fileId: String,
    private val submitUrl: String,
    private val rowFormData: HashMap<String, Any?>,
    private val errorMessage: String?,
) {
    suspend fun run() {
        try {
            for (entry in rowFiles.entries) {
                val address = entry.key
                val payload = entry.value
                // Empty payloads are skipped with a warning rather than sent.
                if (payload.isEmpty()) {
                    Log.w("FunPresenter", "submitFile - rowFiles is empty")
                    continue
                }

                // True when the payload holds more than one entry; only the error report uses it.
                val addressChanged = payload.size > 1
                // Each upload gets a map holding just this address.
                val function = HashMap<String, HashMap<String, Any?>>()
                function[address] = payload

                try {
                    // fileName must be non-null; a null throws here and takes the upload-failure
                    // path.
                    val res = presenter.uploadFiles(fileName!!, function, rowFormData)
                    res.type
                    res.id
                    res.nextAction?.type
                    presenter.actionQueue.add(res)
                    Log.d(
                        (presenter as MyJalleLorPresenter).logTag,
                        "submitFile - action added to queue, queue size: ${presenter.actionQueue.size}",
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        presenter.reportUploadError(addressChanged, e, payload)
                    }
                    presenter.onRequestError(e)
                }
            }
        } catch (e: Exception) {
            e.localizedMessage
        } finally {
            // The presenter is always notified on the main thread, whatever the outcome
            withContext(Dispatchers.Main) {
                ErrorMessageCoroutine(presenter, errorMessage).run()
            }
        }
    }
}
