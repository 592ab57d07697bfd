/*
 * Opens a URL in a Custom Tab by picking a browser package and pinning the tab intent to it.
 * launchCustomTab uses Chrome when its package is installed, and otherwise asks
 * getPackageNameToUse. That method scans web browsers that also expose the custom tabs service and
 * caches its pick in CustomTabsPackage.packageNameToUse. hasSpecializedHandlerIntents feeds into
 * that pick by spotting apps whose filters claim specific web authorities and paths. When no
 * package is found, or the pinned package cannot start the intent, the URL goes to the callback's
 * fallback instead.
 */
package app.core

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.browser.customtabs.CustomTabsIntent
import app.customtab.CustomTabCallback

object CustomTabsHelper {

    /**
     * Launch a url in a custom tab, using Chrome when it is installed and otherwise a browser that
     * supports custom tabs. If there is no such browser or the tab cannot be started, the url is
     * handed to [callback].
     */
    @JvmStatic
    fun launchCustomTab(
        activity: Activity,
        customTabsIntent: CustomTabsIntent,
        uri: Uri?,
        callback: CustomTabCallback
    ) {
        // Only whether Chrome's package is installed is checked here. getPackageInfo throws
        // NameNotFoundException when it is absent, and that switches to the scan.
        var packageName: String? = "com.android.chrome"
        try {
            activity.packageManager.getPackageInfo("com.android.chrome", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            packageName = getPackageNameToUse(activity)
        }
        // Null means no installed browser resolves the custom tabs service, so the fallback
        // handles the URL.
        if (packageName == null) {
            callback.openFallback(activity, uri)
            return
        }

        val intent = customTabsIntent.intent

        try {
            // Setting the package makes the intent open in the chosen browser instead of going
            // through normal intent resolution.
            intent.setPackage(packageName)
            // With a null uri no activity is started and the callback is not called.
            if (uri != null) {
                intent.data = uri
                activity.startActivity(intent, customTabsIntent.startAnimationBundle)
            }
        } catch (e: ActivityNotFoundException) {
            // Raised when the pinned package has no activity for the intent; the URL then goes to
            // the fallback.
            callback.openFallback(activity, uri)
        } catch (e: Exception) {
            // Any other failure is only printed: the URL is not opened and the callback is not
            // told.
            e.printStackTrace()
        }
    }

    /**
     * Returns the cached package of a browser supporting custom tabs, looking it up when none is
     * cached: the only supporting browser, else the default browser unless specialized handlers
     * exist, else a Chrome channel.
     */
    private fun getPackageNameToUse(context: Context): String? {
        // A cached pick is returned at once. A null result is not treated as final, so the next
        // call scans again.
        CustomTabsPackage.packageNameToUse?.let { return it }

        val packageManager = context.packageManager
        // A plain http VIEW intent stands for any web browser; resolveActivity gives the handler
        // the system would use by default.
        val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
        val defaultViewHandlerInfo = packageManager.resolveActivity(activityIntent, 0)
        val defaultViewHandlerPackageName =
            if (defaultViewHandlerInfo != null) defaultViewHandlerInfo.activityInfo.packageName else null

        val packagesSupportingCustomTabs = ArrayList<String>()
        // Keeps each web handler whose package also resolves the custom tabs service action,
        // meaning it can host a tab.
        for (info in packageManager.queryIntentActivities(activityIntent, 0)) {
            val serviceIntent = Intent()
            serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
            serviceIntent.setPackage(info.activityInfo.packageName)
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName)
            }
        }

        // Priority order: a single supporting browser wins outright. With several, the default
        // handler wins only when it supports tabs and no app declares a specialized web filter.
        // After that come com.android.chrome, com.chrome.beta, com.chrome.dev, then
        // com.google.android.apps.chrome.
        if (packagesSupportingCustomTabs.isEmpty()) {
            CustomTabsPackage.packageNameToUse = null
        } else if (packagesSupportingCustomTabs.size == 1) {
            CustomTabsPackage.packageNameToUse = packagesSupportingCustomTabs[0]
        } else if (!TextUtils.isEmpty(defaultViewHandlerPackageName) &&
            !hasSpecializedHandlerIntents(context, activityIntent) &&
            packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)
        ) {
            CustomTabsPackage.packageNameToUse = defaultViewHandlerPackageName
        } else if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
            CustomTabsPackage.packageNameToUse = "com.android.chrome"
        } else if (packagesSupportingCustomTabs.contains("com.chrome.beta")) {
            CustomTabsPackage.packageNameToUse = "com.chrome.beta"
        } else if (packagesSupportingCustomTabs.contains("com.chrome.dev")) {
            CustomTabsPackage.packageNameToUse = "com.chrome.dev"
        } else if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
            CustomTabsPackage.packageNameToUse = "com.google.android.apps.chrome"
        }
        // If several browsers qualify but none meets a rule, nothing is assigned and null is
        // returned.
        return CustomTabsPackage.packageNameToUse
    }

    /** Whether an activity handling [intent] declares a filter with data authorities and paths. */
    private fun hasSpecializedHandlerIntents(context: Context, intent: Intent): Boolean {
        // A RuntimeException from the package manager is swallowed and counts as false.
        try {
            val handlers =
                context.packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
            if (handlers.size == 0) {
                return false
            }
            for (resolveInfo in handlers) {
                val filter = resolveInfo.filter
                // A handler counts as specialized only when its resolved filter lists at least one
                // data authority and at least one data path.
                if (filter == null || filter.countDataAuthorities() == 0 ||
                    filter.countDataPaths() == 0 || resolveInfo.activityInfo == null
                ) {
                    continue
                }
                return true
            }
        } catch (e: RuntimeException) {
        }
        return false
    }
}
