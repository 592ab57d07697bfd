package com.garnelor.chargeev.test

import android.provider.Settings
import androidx.core.content.FileProvider
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app on the emulated device as a phone would. Robolectric leaves the device's
 * android_id unset (a real device always has one, and the app reads it as it starts) and does not
 * bring up the content providers the manifest declares; test classes load the application
 * lazily (LazyApplication) and call this first. FileProvider keeps the roots it read, under the
 * previous test's data directory, in a static cache that outlives each test's application.
 */
object Device {
    fun setUp() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5f3c2a1b9d8e7f60")
        RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.garnelor.chargeev.firebaseinitprovider")
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "com.garnelor.chargeev.lifecycle-process")
    }
}
