// Stand-in for firebase-auth (not served, and its sign-in servers cannot be reached): phone
// verification on this device. PhoneAuthServer plays the SMS side: it makes the code a test reads
// and checks the code sent back.
package com.google.firebase.auth;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class PhoneAuthServer {
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, String[]> sessions = new HashMap<>();
    private static int next;

    private PhoneAuthServer() {}

    /** Starts a verification of [phoneNumber]: its id; the six-digit code goes "by SMS". */
    static synchronized String send(String phoneNumber) {
        String id = "verification-" + (++next);
        String code = String.format("%06d", random.nextInt(1000000));
        sessions.put(id, new String[]{phoneNumber, code});
        return id;
    }

    /** The code last sent to [phoneNumber] (what the user reads in the SMS), or null. */
    public static synchronized String lastCodeFor(String phoneNumber) {
        String code = null;
        for (int i = 1; i <= next; i++) {
            String[] s = sessions.get("verification-" + i);
            if (s != null && s[0].equals(phoneNumber)) code = s[1];
        }
        return code;
    }

    /** The phone number verified by [code] for [verificationId], or null when they don't match. */
    static synchronized String check(String verificationId, String code) {
        String[] s = sessions.get(verificationId);
        return s != null && s[1].equals(code) ? s[0] : null;
    }

    public static synchronized void reset() {
        sessions.clear();
        next = 0;
    }
}
