// Stand-in for firebase-auth (not served, and its sign-in servers cannot be reached): phone
// verification on this device. PhoneAuthServer plays the SMS side: it makes the code a test reads
// and checks the code sent back.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    private final String errorCode;

    public FirebaseAuthInvalidCredentialsException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() { return errorCode; }
}
