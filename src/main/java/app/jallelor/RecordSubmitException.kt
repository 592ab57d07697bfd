/*
 * Reports a failed form submission to Crashlytics and the presenter's failure log, then may
 * complete the action.
 */
package app.jallelor

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.chargeev.jallelor.MyJalleLorPresenter

suspend fun MyJalleLorPresenter.RecordSubmitException(exception: Exception, myJalleLorPresenter: MyJalleLorPresenter, success: Boolean?, message: String?) {
    FirebaseCrashlytics.getInstance().recordException(exception)

    myJalleLorPresenter.logRequestFailure("ui/form/submit", exception, false)

    // A null success is treated as success.
    if (!(success ?: true)) {
        myJalleLorPresenter.completeAction(message ?: "")
    }}
