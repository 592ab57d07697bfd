/*
 * Writes the success flag and message of a submit-error response to the debug log under the
 * presenter's log tag.
 */
package app.jallelor

import android.util.Log
import com.garnelor.chargeev.jallelor.MyJalleLorPresenter
import com.garnelor.chargeev.jallelor.model.MyJalleLorSubmitErrorResponse

suspend fun MyJalleLorPresenter.LogSubmitErrorResponse(response: MyJalleLorSubmitErrorResponse, myJalleLorPresenter: MyJalleLorPresenter) =
    Log.d(myJalleLorPresenter.logTag, "submitError response - success${response.success}  message:${response.message}")
