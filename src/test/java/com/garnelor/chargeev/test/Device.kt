package com.garnelor.chargeev.test

import android.provider.Settings

/**
 * The emulated device's identity, which Robolectric leaves unset: a real device always has an
 * android_id, and the app reads it as it starts. Test classes load the application lazily
 * (LazyApplication) and call this first.
 */
object Device {
    fun setUp() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5f3c2a1b9d8e7f60")
    }
}
