// Stand-in for Firebase Auth internals (firebase-auth is not served): the user-update listener, the auth instance and the signed-in user.
package M5

import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.firebase_auth_api.x4_2

/** Told of a refreshed token for a user, or of a failed call. */
interface k_2 {
    fun K(status: Status)
    fun Q(token: x4_2, user: u_2)
}

typealias t_2 = com.google.firebase.auth.FirebaseAuth

typealias u_2 = com.google.firebase.auth.FirebaseUser
