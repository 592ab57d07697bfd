package app.jallelor.ui

import com.google.firebase.FirebaseException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider

/**
 * Phone verification callbacks bound to a functional screen presenter.
 */
class PhoneVerificationCallbacks(
    private val presenter: BaseJalleLorPresenter
) : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

    override fun onVerificationCompleted(credential: PhoneAuthCredential) {
        presenter.logTag
    }

    override fun onVerificationFailed(e: FirebaseException) {
        presenter.logTag
        e.message
    }

    override fun onCodeSent(
        verificationId: String,
        token: PhoneAuthProvider.ForceResendingToken
    ) {
        presenter.logTag
    }
}
