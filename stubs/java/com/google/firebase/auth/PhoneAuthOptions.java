// Stand-in for firebase-auth (not served, and its sign-in servers cannot be reached): phone
// verification on this device. PhoneAuthServer plays the SMS side: it makes the code a test reads
// and checks the code sent back.
package com.google.firebase.auth;

import android.app.Activity;
import java.util.concurrent.TimeUnit;

public final class PhoneAuthOptions {
    final FirebaseAuth auth;
    final String phoneNumber;
    final long timeoutMillis;
    final Activity activity;
    final PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

    private PhoneAuthOptions(Builder b) {
        auth = b.auth;
        phoneNumber = b.phoneNumber;
        timeoutMillis = b.timeoutMillis;
        activity = b.activity;
        callbacks = b.callbacks;
    }

    public static Builder newBuilder(FirebaseAuth auth) { return new Builder(auth); }

    public static final class Builder {
        private final FirebaseAuth auth;
        private String phoneNumber;
        private long timeoutMillis = 60000L;
        private Activity activity;
        private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

        Builder(FirebaseAuth auth) { this.auth = auth; }

        public Builder setPhoneNumber(String n) { phoneNumber = n; return this; }
        public Builder setTimeout(Long timeout, TimeUnit unit) { timeoutMillis = unit.toMillis(timeout); return this; }
        public Builder setActivity(Activity a) { activity = a; return this; }
        public Builder setCallbacks(PhoneAuthProvider.OnVerificationStateChangedCallbacks c) { callbacks = c; return this; }
        /**
         * The token is ignored in this stub, unlike firebase-auth, where passing it makes
         * verifyPhoneNumber send a new code to the same number.
         */
        public Builder setForceResendingToken(PhoneAuthProvider.ForceResendingToken t) { return this; }

        public PhoneAuthOptions build() {
            if (phoneNumber == null || callbacks == null) throw new IllegalArgumentException("phone number and callbacks are required");
            return new PhoneAuthOptions(this);
        }
    }
}
