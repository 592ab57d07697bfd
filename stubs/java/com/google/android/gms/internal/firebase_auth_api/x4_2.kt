// Stand-in for Firebase Auth's token response (firebase-auth is not served).
package com.google.android.gms.internal.firebase_auth_api

class x4_2(val accessToken: String)
