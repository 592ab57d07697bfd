// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), whose servers
// can't be reached here: it records the exceptions the app reports, so a test can read them.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {

    val recorded: MutableList<Throwable> = ArrayList()

    fun recordException(throwable: Throwable) {
        recorded.add(throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
