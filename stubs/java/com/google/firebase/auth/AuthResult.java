// Stand-in for firebase-auth (not served, and its sign-in servers cannot be reached): phone
// verification on this device. PhoneAuthServer plays the SMS side: it makes the code a test reads
// and checks the code sent back.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
