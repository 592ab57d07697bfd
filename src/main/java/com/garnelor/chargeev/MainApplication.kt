/*
 * Sets up the app's process-wide object. On creation it registers a process lifecycle observer,
 * makes a new session id, writes brand fonts and colors into static JalleLorUtils settings, and
 * stores device id, platform, OS level and language in companion fields. It also switches the
 * functional foreground service: a new action cancels the running instance's timer and stops that
 * instance, then starts the service again. Activities kept in one shared list can be finished
 * together. The API key comes from a native library that loads when the companion is first used.
 */
package com.garnelor.chargeev

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.ProcessLifecycleOwner
import ui.AnalyticsLogger
import app.jallelor.ui.AppProvider
import app.jallelor.ui.JalleLorUtils
import injection.BaseApplication
import callbacks.AppCallbacks
import androidx.multidex.MultiDex
import com.garnelor.chargeev.jallelor.MyJalleLorActivity
import com.garnelor.chargeev.lifecycle.AppLifecycleObserver
import com.garnelor.jallelor.FunctionalForegroundService
import com.garnelor.jallelor.model.ForegroundServiceAction
import java.util.Locale
import java.util.Objects
import java.util.Timer
import java.util.UUID

/**
 * One instance serves as the base application, the callback target and the provider, so code that
 * holds any of these three types reaches the same state.
 */
class MainApplication : BaseApplication(), AppCallbacks, AppProvider {

    var lastError: String? = null
    var jalleLor: MyJalleLorActivity? = null
    var screenTitle: String? = null
    val logTag = "MainApplication"
    /**
     * Null at start. startFunctionalService reads null as the sign that the service still needs a
     * foreground start and a bind; otherwise it only calls startService.
     */
    var boundService: AnalyticsLogger? = null
    /**
     * Activities kept so that finishActivities can close them all in one call; that method also
     * empties this list.
     */
    val activities = ArrayList<Activity>()
    /** The user id kept by the local user source, made on first use. */
    val userId: String
        get() = component.getUserId()
    /**
     * Calls the native function on every read. Because the function lives in the companion, the
     * first read runs the companion init, and that init loads the library first.
     */
    val xApiKey: String
        get() = getXApiKeyRelease()
    /**
     * Built with this instance during construction. Every bind in startFunctionalService reuses
     * this one connection object.
     */
    val serviceConnection = ServiceConnectionHandler(this)

    override fun finishActivities(){
        // This is the same list as activities, not a copy, so the clear below empties the field
        // itself.
        val activitiesTemp = activities
        activitiesTemp.forEach {
            it.finish()
        }
        activitiesTemp.clear()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs right after the base context is attached, so the secondary dex files are installed
        // before other classes load.
        MultiDex.install(this)
    }

    /**
     * Does nothing for a null action or for the action already active. For example, with active
     * action A, a call with A returns at once. A call with B cancels the running instance's timer,
     * stops that instance, records B and starts the service again.
     */
    fun startFunctionalService(action: ForegroundServiceAction?) {
        if (action != null && action != FunctionalForegroundService.activeAction) {
            val runningInstance = FunctionalForegroundService.runningInstance
            if (runningInstance != null) {
                val timerHolder = FunctionalForegroundService.timerHolder
                // A missing holder and a null timer both give null here, and in both cases the
                // cancel is skipped.
                val existingTimer = timerHolder?.timer as Timer?
                if (existingTimer != null) {
                    existingTimer.cancel()
                }
                // Clears the holder so that no cancelled timer stays reachable after the old
                // instance stops.
                timerHolder?.timer = null
                runningInstance.stopSelf()
            }

            val intent = Intent(this, FunctionalForegroundService::class.java)
            // Stored before the start call. The guard above compares against this value on the
            // next call, so repeating the same action is ignored.
            FunctionalForegroundService.activeAction = action

            // The first start goes through startForegroundService and binds with the shared
            // connection. Once boundService is set, a plain startService is enough.
            if (boundService == null) {
                startForegroundService(intent)
                bindService(intent, serviceConnection, 1)
            } else {
                startService(intent)
            }
        }
    }

    /**
     * Writes shared static settings in JalleLorUtils. Later writes replace earlier ones,
     * so the last theme applied wins. Several font slots share one file, for example bold and
     * black-alt both use lato_heavy.
     */
    fun applyBrandTheme() {
        // Default fonts, colors and texts.
        JalleLorUtils.appName = resources.getString(R.string.app_name)
        JalleLorUtils.robotoRegularFontPath = "font/lato/lato_regular.ttf"
        JalleLorUtils.robotoBlackFontPath = "font/lato/lato_black.ttf"
        JalleLorUtils.robotoBlackAltFontPath = "font/lato/lato_heavy.ttf"
        JalleLorUtils.robotoBoldFontPath = "font/lato/lato_heavy.ttf"
        JalleLorUtils.robotoBoldAltFontPath = "font/lato/lato_bold.ttf"
        JalleLorUtils.robotoRegularAltFontPath = "font/lato/lato_semibold.ttf"
        JalleLorUtils.robotoMediumFontPath = "font/lato/lato_medium.ttf"
        JalleLorUtils.robotoRegularDefaultFontPath = "font/lato/lato_regular.ttf"
        JalleLorUtils.robotoLightFontPath = "font/lato/lato_light.ttf"
        JalleLorUtils.robotoLightAltFontPath = "font/lato/lato_light.ttf"
        JalleLorUtils.robotoThinFontPath = "font/lato/lato_thin.ttf"
        JalleLorUtils.robotoThinAltFontPath = "font/lato/lato_thin.ttf"
        JalleLorUtils.robotoBlackItalicFontPath = "font/lato/lato_black_italic.ttf"
        JalleLorUtils.robotoBlackItalicAltFontPath = "font/lato/lato_heavy_italic.ttf"
        JalleLorUtils.robotoBoldItalicFontPath = "font/lato/lato_heavy_italic.ttf"
        JalleLorUtils.robotoBoldItalicAltFontPath = "font/lato/lato_bold_italic.ttf"
        JalleLorUtils.robotoMediumItalicFontPath = "font/lato/lato_semibold_italic.ttf"
        JalleLorUtils.robotoMediumItalicAltFontPath = "font/lato/lato_medium_italic.ttf"
        JalleLorUtils.robotoItalicFontPath = "font/lato/lato_italic.ttf"
        JalleLorUtils.robotoLightItalicFontPath = "font/lato/lato_light_italic.ttf"
        JalleLorUtils.robotoLightItalicAltFontPath = "font/lato/lato_light_italic.ttf"
        JalleLorUtils.robotoThinItalicFontPath = "font/lato/lato_thin_italic.ttf"
        JalleLorUtils.robotoThinItalicAltFontPath = "font/lato/lato_thin_italic.ttf"

        JalleLorUtils.pendingShareText = "#2d257d"
        // All seven tint slots and the primary color share one hex value. Only the accent color
        // differs.
        JalleLorUtils.tintColorHex1 = "#2d257d"
        JalleLorUtils.tintColorHex2 = "#2d257d"
        JalleLorUtils.tintColorHex3 = "#2d257d"
        JalleLorUtils.tintColorHex4 = "#2d257d"
        JalleLorUtils.tintColorHex5 = "#2d257d"
        JalleLorUtils.tintColorHex6 = "#2d257d"
        JalleLorUtils.tintColorHex7 = "#2d257d"
        JalleLorUtils.primaryColorHex = "#2d257d"
        JalleLorUtils.accentColorHex = "#2fcc8b"
        JalleLorUtils.locationPromptText = "For accurate directions and charger location, VoltNest needs your location permission."
    }

    override fun onCreate() {
        super.onCreate()
        val context: Context = applicationContext
        // The observer gets the application context, not an activity, so it can follow the whole
        // process lifecycle without holding any screen.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver(context))
        Objects.toString(ProcessLifecycleOwner.get().lifecycle.currentState)
        // A new random id on each process start, so every launch of the app gets its own session
        // value.
        sessionId = UUID.randomUUID().toString()
        applyBrandTheme()
        if ("voltnest".lowercase(Locale.getDefault()) == "brightway") {
            JalleLorUtils.appName = resources.getString(R.string.app_name)
            JalleLorUtils.robotoRegularFontPath = "font/carlito/Carlito-Regular.ttf"
            JalleLorUtils.robotoBlackFontPath = "font/carlito/Carlito-Bold.ttf"
            JalleLorUtils.robotoBlackAltFontPath = "font/carlito/Carlito-Bold.ttf"
            JalleLorUtils.robotoBoldFontPath = "font/carlito/Carlito-Bold.ttf"
            JalleLorUtils.robotoBoldAltFontPath = "font/carlito/Carlito-Bold.ttf"
            JalleLorUtils.robotoRegularAltFontPath = "font/carlito/Carlito-Bold.ttf"
            JalleLorUtils.robotoMediumFontPath = "font/carlito/Carlito-Bold.ttf"
            JalleLorUtils.robotoRegularDefaultFontPath = "font/carlito/Carlito-Regular.ttf"
            JalleLorUtils.robotoLightFontPath = "font/carlito/Carlito-Regular.ttf"
            JalleLorUtils.robotoLightAltFontPath = "font/carlito/Carlito-Regular.ttf"
            JalleLorUtils.robotoThinFontPath = "font/carlito/Carlito-Regular.ttf"
            JalleLorUtils.robotoThinAltFontPath = "font/carlito/Carlito-Regular.ttf"
            JalleLorUtils.robotoBlackItalicFontPath = "font/carlito/Carlito-Bold.ttf"
            JalleLorUtils.robotoBlackItalicAltFontPath = "font/carlito/Carlito-Bold.ttf"
            JalleLorUtils.robotoBoldItalicFontPath = "font/carlito/Carlito-Bold.ttf"
            JalleLorUtils.robotoBoldItalicAltFontPath = "font/carlito/Carlito-Bold.ttf"
            JalleLorUtils.robotoMediumItalicFontPath = "font/carlito/Carlito-Bold.ttf"
            JalleLorUtils.robotoMediumItalicAltFontPath = "font/carlito/Carlito-Bold.ttf"
            JalleLorUtils.robotoItalicFontPath = "font/carlito/Carlito-Regular.ttf"
            JalleLorUtils.robotoLightItalicFontPath = "font/carlito/Carlito-Regular.ttf"
            JalleLorUtils.robotoLightItalicAltFontPath = "font/carlito/Carlito-Regular.ttf"
            JalleLorUtils.robotoThinItalicFontPath = "font/carlito/Carlito-Regular.ttf"
            JalleLorUtils.robotoThinItalicAltFontPath = "font/carlito/Carlito-Regular.ttf"

            JalleLorUtils.pendingShareText = "#0075bf"
            JalleLorUtils.tintColorHex1 = "#0075bf"
            JalleLorUtils.tintColorHex2 = "#0075bf"
            JalleLorUtils.tintColorHex3 = "#0075bf"
            JalleLorUtils.tintColorHex4 = "#0075bf"
            JalleLorUtils.tintColorHex5 = "#0075bf"
            JalleLorUtils.tintColorHex6 = "#0075bf"
            JalleLorUtils.tintColorHex7 = "#0075bf"
            JalleLorUtils.primaryColorHex = "#0075bf"
            JalleLorUtils.accentColorHex = "#f47920"
            JalleLorUtils.locationPromptText = "For accurate directions and charger location, Brightway needs your location permission."
        } else {
            applyBrandTheme()
        }
        // The device id is read from Settings.Secure under the android_id key. The lines after it
        // record a fixed platform label, the SDK level as text and the default locale's language
        // code.
        Companion.deviceId = Settings.Secure.getString(contentResolver, "android_id")
        platform = "ANDROID"
        // The SDK level is stored as text, so API level 34 becomes "34".
        osVersion = Build.VERSION.SDK_INT.toString()
        language = Locale.getDefault().language
    }

    companion object {
        @JvmField var sessionId: String = ""
        @JvmField var deviceId: String = ""
        @JvmField var platform: String = ""
        @JvmField var osVersion: String = ""
        @JvmField var language: String = ""

        /**
         * Runs once, when the companion class is first initialized, so the library is loaded
         * before any call to the external function below.
         */
        init {
            // Native library that provides the API key.
            System.loadLibrary("api_keys_chargev")
        }

        /**
         * Declared here and bound at run time to a function in the loaded native library. It
         * returns the key as a String.
         */
        external fun getXApiKeyRelease(): String
    }
}
