// Stand-in for firebase-auth (not served, and its sign-in servers cannot be reached): phone
// verification on this device. PhoneAuthServer plays the SMS side: it makes the code a test reads
// and checks the code sent back.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String phoneNumber;
    /** The user's current token (R8 name). */
    public com.google.android.gms.internal.firebase_auth_api.x4_2 c;

    FirebaseUser(String uid, String phoneNumber) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() { return uid; }
    public String getPhoneNumber() { return phoneNumber; }
}
