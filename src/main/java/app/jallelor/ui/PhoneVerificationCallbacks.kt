/*
 * Reacts to Firebase phone verification for a presenter and the action that started it. On
 * failure, it shows the message as a long toast when the presenter is the app's concrete presenter
 * type. On a sent code, it queues a submit carrying the verification id for verify-phone actions.
 * Both paths then complete the action by its id.
 */
package app.jallelor.ui

import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.SubmitAction
import com.garnelor.jallelor.model.SubmitFirebaseVerifyPhoneAction
import com.google.firebase.FirebaseException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider

/**
 * Phone verification callbacks bound to a functional screen presenter and the verify action
 * that sent the code: a submit-verify action's form gets the verification id.
 */
class PhoneVerificationCallbacks(
    private val presenter: BaseJalleLorPresenter,
    private val action: Action
) : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

    override fun onVerificationCompleted(credential: PhoneAuthCredential) {
        presenter.logTag
    }

    override fun onVerificationFailed(e: FirebaseException) {
        presenter.logTag
        (presenter as? com.garnelor.chargeev.jallelor.MyJalleLorPresenter)?.view?.showToast(e.message, "long")
        presenter.completeAction(action.id)
    }

    override fun onCodeSent(
        verificationId: String,
        token: PhoneAuthProvider.ForceResendingToken
    ) {
        presenter.logTag
        if (action is SubmitFirebaseVerifyPhoneAction) {
            // Copies the params so that adding the verification id leaves the action's own map
            // untouched. Null params become an empty map.
            val params = HashMap<String, Any?>(action.params ?: HashMap())
            params["verificationID"] = verificationId
            // Index 0 puts the submit ahead of everything already in the action queue.
            presenter.actionQueue.add(0, SubmitAction(action.form, verificationId, params, false, action.id, SubmitAction.typeValue, 1, null))
        }
        presenter.completeAction(action.id)
    }
}
