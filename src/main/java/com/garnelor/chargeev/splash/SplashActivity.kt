/*
 * Splash screen that checks the device for root before deciding where the app goes next. onCreate
 * runs a chain of root checks. If any check fires, it runs the individual checks again to collect
 * readable reasons, then shows an error dialog that closes the activity. Otherwise it requests the
 * FCM token and hands the result to SplashTaskListener. handleDeeplink routes onward, choosing in
 * order between a deeplink in the launch intent, the notification data in deeplinkData, and a
 * default login page. Task failures are logged through reportScreenError.
 */
package com.garnelor.chargeev.splash

import analytics.AnalyticsHelper
import analytics.AnalyticsTracker
import app.splash.SplashTaskListener
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.net.toUri
import app.base.BaseActivity
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.garnelor.jallelor.model.AnimationType
import com.garnelor.jallelor.model.DeeplinkAction
import com.scottyab.rootbeer.RootBeer
import dagger.hilt.android.AndroidEntryPoint
import dialog.ErrorDialogFragment
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Locale
import java.util.regex.Pattern
import locale.LocaleRefresher
import rootcheck.RootCheckResult
import app.jallelor.ui.ScreenUtils
import util.PermissionChecker
import userdata.UserDataSource

@AndroidEntryPoint
class SplashActivity : BaseActivity() {
    /**
     * Declared lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userSessionRepository: UserDataSource

    lateinit var logAnalyticUseCaseImpl: AnalyticsTracker

    lateinit var updateTokenUseCaseImpl: AnalyticsHelper

    val logTag = "SplashActivity"

    /**
     * onRequestPermissionsResult compares against this code; for any other request code only the
     * super call runs.
     */
    val permissionRequestCode = 12345
    val prefName = "pref_acme_voltra_app"
    val fcmTopicPrefKey = "pref_fcm_subscribed_version_topic"

    companion object {
        private const val DEFAULT_CODE = 0

        /**
         * The two literals are equal, so the condition holds and the topic comes back unchanged.
         * The else branch would turn "news" into "news-prod".
         */
        fun withBuildSuffix(topic: String): String = if ("prod" == "prod") topic else "$topic-prod"
    }

    fun subscribeToTopic(topic: String, onComplete: ((Task<Void>) -> Unit)?) {
        // The topic is used as a format string, so its first %s becomes "voltra" and "%s-offers"
        // yields "voltra-offers". A topic with no specifier passes through unchanged, because
        // extra format arguments are ignored.
        val formattedTopic = String.format(topic, "voltra")
        val taskName = "subscribeToTopic $formattedTopic"

        // Complete listeners fire on success and on failure, so onComplete always sees the task. A
        // failure is also logged under taskName.
        FirebaseMessaging.getInstance().subscribeToTopic(formattedTopic)
            .addOnCompleteListener { task ->
                onComplete?.invoke(task)
            }
            .addOnFailureListener { e ->
                reportScreenError(taskName, e)
            }
    }

    /**
     * Passed to handleDeeplink once the permission result arrives. When it is null and the intent
     * has no valid deeplink, routing falls back to the default login page.
     */
    var deeplinkData: HashMap<String, Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Root detection
        val rootBeer = RootBeer(this).apply { setLogging(false) }

        // The OR short-circuits at the first positive check, so later checks such as the shell
        // process and the native check run only when every earlier one was negative.
        val rootDetected =
            rootBeer.detectRootManagementApps() || // check root management apps
                    rootBeer.detectPotentiallyDangerousApps() || // check dangerous apps
                    rootBeer.checkForBinary("su") || // check superuser binary
                    rootBeer.checkForDangerousProps() || // check dangerous props
                    rootBeer.checkForRWPaths() || // check RO/RW paths
                    Build.TAGS?.contains("test-keys") == true || // check test keys
                    run { var p: Process? = null            // check separate process
                        try {
                            // Runs `which su` in a child process. Any output line means an su
                            // binary was found on the PATH, and any throwable, including a failed
                            // exec, counts as no root.
                            p = Runtime.getRuntime().exec(arrayOf("which", "su"))
                            BufferedReader(InputStreamReader(p.inputStream)).readLine() != null
                        } catch (e: Throwable) {
                            false
                        } finally {
                            // The finally block releases the child process on both paths. p is
                            // still null if exec threw, so the safe call skips destroy.
                            p?.destroy()
                        }
                    } ||
                    rootBeer.checkForRootNative() || // check for native functions
                    rootBeer.checkForBinary("magisk") // check magisk

        // Reasons are built only when the combined check fired. The checks run again here one by
        // one so the dialog can say which of them matched.
        val rootDetectionResult =
            if (!rootDetected) {
                RootCheckResult(false, "")
            } else {
                // Each check below has its own try, so a check that throws adds no reason but does
                // not stop the rest.
                val detectionReasons = mutableListOf<String>()

                // 1. Check for root files
                try {
                    val rootPaths = listOf(
                        "/system/app/Superuser.apk",
                        "/sbin/su",
                        "/system/bin/su",
                        "/system/xbin/su",
                        "/data/local/xbin/su",
                        "/data/local/bin/su",
                        "/system/sd/xbin/su",
                        "/system/bin/failsafe/su",
                        "/data/local/su",
                        "/su/bin/su"
                    )
                    // Only existing paths are kept. If just /sbin/su exists, the reason reads
                    // "Root files found: /sbin/su".
                    val foundFiles = rootPaths.filter { File(it).exists() }
                    if (foundFiles.isNotEmpty()) {
                        detectionReasons.add("Root files found: ${foundFiles.joinToString(", ")}")
                    }
                } catch (e: Exception) {
                }

                // 2. Check for known root packages with grouping
                try {
                    val rootManagementPackages = listOf(
                        "com.topjohnwu.magisk",
                        "eu.chainfire.supersu",
                        "com.noshufou.android.su",
                        "com.kingroot.kinguser",
                        "com.kingoapp.apk")
                    val utilityPackages = listOf(
                        "stericson.busybox",
                        "com.keramidas.TitaniumBackup",
                        "com.joeykrim.rootcheck",
                        "com.android.vending.billing.InAppBillingService.LACK")
                    val xposedPackages = listOf(
                        "de.robv.android.xposed.installer",
                        "org.meowcat.edxposed.manager")
                    val recoveryPackages = listOf(
                        "com.jmz.soft.twrpmanager",
                        "com.cgollner.flashify")
                    val vpnPackages = listOf(
                        "com.psiphon3",
                        "org.torproject.android")

                    // The groups are concatenated in this order, so installedPackages follows it
                    // and each group filter below keeps the same order.
                    val allRootPackages = rootManagementPackages + utilityPackages + xposedPackages + recoveryPackages + vpnPackages

                    val installedPackages = allRootPackages.filter { pkg ->
                        try {
                            // getPackageInfo throws NameNotFoundException for a package that is
                            // not installed. The catch turns that, or any other exception, into
                            // false.
                            packageManager.getPackageInfo(pkg, 0)
                            true
                        } catch (e: Exception) {
                            false
                        }
                    }

                    if (installedPackages.isNotEmpty()) {
                        val groupedMessages = mutableListOf<String>()

                        val rootMgmt = installedPackages.filter { it in rootManagementPackages }
                        if (rootMgmt.isNotEmpty()) {
                            groupedMessages.add("Root management: ${rootMgmt.joinToString(", ")}")
                        }

                        val utils = installedPackages.filter { it in utilityPackages }
                        if (utils.isNotEmpty()) {
                            groupedMessages.add("Root utilities: ${utils.joinToString(", ")}")
                        }

                        val xposed = installedPackages.filter { it in xposedPackages }
                        if (xposed.isNotEmpty()) {
                            groupedMessages.add("Xposed framework: ${xposed.joinToString(", ")}")
                        }

                        val recovery = installedPackages.filter { it in recoveryPackages }
                        if (recovery.isNotEmpty()) {
                            groupedMessages.add("Recovery tools: ${recovery.joinToString(", ")}")
                        }

                        val vpn = installedPackages.filter { it in vpnPackages }
                        if (vpn.isNotEmpty()) {
                            groupedMessages.add("VPN tools: ${vpn.joinToString(", ")}")
                        }

                        // All groups end up in one reason joined by "; ", for example "Root
                        // management: pkgA; VPN tools: pkgB".
                        detectionReasons.add(groupedMessages.joinToString("; "))
                    }
                } catch (e: Exception) {
                }

                // 3. Check root management apps
                try {
                    if (rootBeer.detectRootManagementApps()) {
                        detectionReasons.add("Root management apps detected")
                    }
                } catch (e: Exception) {
                }

                // 4. Check dangerous apps
                try {
                    if (rootBeer.detectPotentiallyDangerousApps()) {
                        detectionReasons.add("Potentially dangerous apps detected")
                    }
                } catch (e: Exception) {
                }

                // 5. Check cloaking apps
                try {
                    // Cloaking apps are not part of the combined check. This reason can appear
                    // next to others but never starts this reason pass by itself.
                    if (rootBeer.detectRootCloakingApps()) {
                        detectionReasons.add("Root cloaking apps detected")
                    }
                } catch (e: Exception) {
                }

                // 6. Check build tags
                try {
                    if (Build.TAGS?.contains("test-keys") == true) {
                        detectionReasons.add("Test keys detected (custom ROM)")
                    }
                } catch (e: Exception) {
                }

                // 7. Native root check
                try {
                    if (rootBeer.checkForRootNative()) {
                        detectionReasons.add("Root detected via native check")
                    }
                } catch (e: Exception) {
                }

                // 8. BusyBox check
                try {
                    // BusyBox is likewise reported only here and does not feed rootDetected.
                    if (rootBeer.checkForBinary("busybox")) {
                        detectionReasons.add("BusyBox binary detected")
                    }
                } catch (e: Exception) {
                }

                // 9. SU binary check
                try {
                    if (rootBeer.checkForBinary("su")) {
                        detectionReasons.add("SU binary detected")
                    }
                } catch (e: Exception) {
                }

                // 10. RW mount paths check
                try {
                    if (rootBeer.checkForRWPaths()) {
                        detectionReasons.add("Read/Write system paths detected")
                    }
                } catch (e: Exception) {
                }

                // 11. Dangerous props check
                try {
                    if (rootBeer.checkForDangerousProps()) {
                        detectionReasons.add("Dangerous system properties detected")
                    }
                } catch (e: Exception) {
                }

                // The generic text is used when the check that fired has no matching reason in
                // this list. That happens, for example, when only the `which su` process or the
                // magisk binary check was positive.
                val detail = if(detectionReasons.isNotEmpty())detectionReasons.joinToString("; ") else "Root detected (general check)"

                RootCheckResult(true,detail)
            }

        // A rooted device still waits for the FCM token task. The complete listener fires whether
        // the token call succeeded or failed, so the dialog appears in both cases.
        if (rootDetectionResult.isRooted) {
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener {
                    // Dismissing this dialog finishes the activity through the listener set in
                    // showErrorDialog.
                    showErrorDialog(rootDetectionResult.detail)
                }
                .addOnFailureListener {
                    reportScreenError(logTag, it)
                }
        } else {
            // Flavor-specific setup on Android 13+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && "voltra".lowercase(Locale.getDefault()) == "cdg") {
                // Runs only on API 33+ and only when the lowercased flavor literal equals "cdg".
                // With "voltra" that comparison is false.
                LocaleRefresher.refresh(this)
            }

            // Analytics setup
            with(logAnalyticUseCaseImpl) {
                val analytics = firebaseAnalytics
                val extras = Bundle().apply {
                    putString("userId", userId)
                    putString("deviceId", androidId)
                    putString("osType", "ANDROID")
                    putString("osVersion", Build.VERSION.SDK_INT.toString())
                    putString("countryCode", countryIso)

                    // Combines the version name with the uppercased build type, giving "30.0.0,
                    // RELEASE".
                    putString("appVersion", "30.0.0, ${"release".uppercase(Locale.getDefault())}")
                }
            }

            // In the non-rooted path the token task result goes to SplashTaskListener, built with
            // this activity and 0. A failure is also logged under logTag.
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener(SplashTaskListener(this, 0))
                .addOnFailureListener {
                    reportScreenError(logTag, it)
                }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Routing runs for this code whether or not the permission was granted. It also runs when
        // the result arrays are empty, as they are for an interrupted request.
        if (requestCode == permissionRequestCode) {
            if (grantResults.isNotEmpty()) {
                val writePermission = grantResults[0]
            }
            handleDeeplink(deeplinkData)
        }
    }

    // Deeplink handling
    fun handleDeeplink(data: HashMap<String, Any>?) {
        // Priority order is a valid deeplink in the launch intent, then the notification data,
        // then the default login page. Each path starts at most one ACTION_VIEW activity.
        var deeplinkURL: String? = null

        // First check intent filter deeplink
        val URL = intent.data?.toString()
        if (!URL.isNullOrEmpty()) {
            val regex = "deeplink=([^\\s]+)"
            val matcher = Pattern.compile(regex).matcher(URL)
            if (matcher.find()) {
                try {
                    // Decodes %XX escapes and "+". A malformed escape throws
                    // IllegalArgumentException and leaves deeplinkURL null.
                    deeplinkURL = URLDecoder.decode(
                        matcher.group(1),
                        "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }

            // Validate deeplink intent filter URL prefix
            if (deeplinkURL?.startsWith("voltra://voltra.example/") != true) {
                // Only URLs under this scheme and host are opened. Anything else, or a failed
                // decode, is dropped, and routing moves on to the notification data.
                deeplinkURL = null
            }

            if (!deeplinkURL.isNullOrEmpty()) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        deeplinkURL.toUri()))
                // Returning here also skips the fade transition at the end of the method.
                return
            }
        }

        // Handle notification deeplink
        data?.let { bundle ->
            val deeplinkActionData = bundle["deeplinkAction"] as? String
            // The safe cast treats a missing or non-String deeplinkAction as absent. A present
            // value is parsed into a DeeplinkAction through PermissionChecker.
            if (!deeplinkActionData.isNullOrEmpty()) {
                val navAction = PermissionChecker.getInstance()
                    .parse<DeeplinkAction>(
                        DeeplinkAction::class.java,
                        deeplinkActionData)
                // actionURL may be rewritten with params below. navAction.deeplinkURL keeps the
                // original, and the screen name is read from it.
                var actionURL = navAction.deeplinkURL

                // Handle params url
                navAction.params?.let { params ->
                    val deeplinkUri = Uri.parse(actionURL)
                    val queryList = deeplinkUri.queryParameterNames
                    val builder = deeplinkUri.buildUpon()
                    // The builder from the parsed URL, the action's params and the query names
                    // already on the URL go in together, and the rebuilt URI replaces actionURL.
                    ScreenUtils.appendParams(
                        builder,
                        params,
                        queryList
                    )
                    actionURL = builder.build().toString()
                }

                // Handle resources
                navAction.loadingScreen?.let { loadingScreen ->
                    val screenName = try {
                        // The "screen" query parameter of the original URL is the key, so
                        // "...jallelor?screen=tabPage" gives "tabPage". A missing parameter gives
                        // "", and a non-hierarchical URI throws, which stores the entry under
                        // "Error parsing URL".
                        Uri.parse(navAction.deeplinkURL).getQueryParameter("screen") ?: ""
                    } catch (e: Exception) {
                        "Error parsing URL"
                    }
                    ScreenUtils.dataByScreen.put(
                        screenName,
                        loadingScreen
                    )
                }

                navAction.loadingScreenActionBar?.let { actionBar ->
                    val screenName = try {
                        Uri.parse(navAction.deeplinkURL).getQueryParameter("screen") ?: ""
                    } catch (e: Exception) {
                        "Error parsing URL"
                    }
                    // The action-bar data goes to paramCache under a screen key derived the same
                    // way as for dataByScreen.
                    ScreenUtils.paramCache.put(
                        screenName,
                        actionBar
                    )
                }

                // openUrl receives the URL extended with params and the animation resolved from
                // navAction.animation. The back-stack flags come straight from the action.
                openUrl(
                    actionURL,
                    AnimationType.getType(navAction.animation),
                    navAction.putOnBackStack,
                    navAction.clearBackStack,
                    null)
            } else if (bundle.containsKey("isNewUser")) {
                // Only a Boolean true picks the login page. False or any non-Boolean value, such
                // as the String "true", picks the tab page.
                val homeDeepLink =
                    if (bundle["isNewUser"] == true) "voltra://voltra.example/jallelor?screen=loginPage"
                    else "voltra://voltra.example/jallelor?screen=tabPage"
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        homeDeepLink.toUri()))
            }
        } ?: run {
            // Default deeplink of target page
            val defaultDeeplink = "voltra://voltra.example/jallelor?screen=loginPage"
            // Reached only when data is null. A non-null map with neither key starts no activity
            // but still applies the transition below.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    defaultDeeplink.toUri()))
        }

        // Runs after the notification or default path, since the intent-deeplink path has already
        // returned.
        overridePendingTransition(
            com.garnelor.chargeev.R.anim.fade_in,
            com.garnelor.chargeev.R.anim.fade_out)
    }

    fun reportScreenError(screenName: String, ex: Exception) {
        // Spaces are stripped from the combined text, so "subscribeToTopic voltra-news - timeout"
        // becomes "subscribeToTopicvoltra-news-timeout". A null message shows up as "null".
        val errorMessage = "$screenName - ${ex.localizedMessage}".replace(" ", "")
        val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
        // The error is recorded as the current screen name in Firebase Analytics, not as a
        // separate event.
        firebaseAnalytics.setCurrentScreen(this, errorMessage, null)
    }

    fun showErrorDialog(message: String) {
        val dialog = ErrorDialogFragment()
        // ErrorDialogFragment reads its title and body from the "Title" and "Message" argument
        // keys.
        val args = Bundle().apply {
            putString("Title", "Error")
            putString("Message", message)
        }
        dialog.arguments = args

        val fragmentManager = supportFragmentManager
        // Once the fragment manager is destroyed, for example when the token task finishes after
        // the activity is gone, neither the dialog nor the finish happens.
        if (!fragmentManager.isDestroyed) {
            val transaction = fragmentManager.beginTransaction()
            dialog.show(transaction, "")
            // The listener is a single slot on the ErrorDialogFragment class, assigned after show.
            // It finishes this activity when the dialog is dismissed.
            ErrorDialogFragment.dismissListener = {
                finish()
            }
        }
    }

    fun showThrowableError(throwable: Throwable) {
        // A throwable without a message yields a dialog with an empty body.
        showErrorDialog(throwable.message ?: "")
    }
}
