// Stand-in for firebase-auth (not served, and its sign-in servers cannot be reached): phone
// verification on this device. PhoneAuthServer plays the SMS side: it makes the code a test reads
// and checks the code sent back.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    private FirebaseAuth() {}

    public static FirebaseAuth getInstance() { return instance; }

    public FirebaseUser getCurrentUser() { return currentUser; }

    /** Signs in the phone number that [credential]'s code verifies; a wrong code fails. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String number = PhoneAuthServer.check(credential.getVerificationId(), credential.getSmsCode());
        if (number == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_VERIFICATION_CODE", "The sms verification code used to create the phone auth credential is invalid."));
        }
        FirebaseUser user = new FirebaseUser(UUID.nameUUIDFromBytes(number.getBytes()).toString(), number);
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    public void signOut() { currentUser = null; }

    /** signOut under its R8 name. */
    public void b() { signOut(); }

    /** Makes [user], with [token], the current user (R8 name of the user-update step). */
    public static void e(FirebaseAuth auth, FirebaseUser user, com.google.android.gms.internal.firebase_auth_api.x4_2 token,
            boolean writeToDisk, boolean notify) {
        user.c = token;
        auth.currentUser = user;
    }
}
