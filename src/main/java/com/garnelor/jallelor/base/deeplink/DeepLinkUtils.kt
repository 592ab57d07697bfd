/*
 * Turns the bundle of a matched deep link into the intent that opens MyJalleLorActivity. Both
 * entry points join the path and sub-path types, add the result as a query parameter on
 * deep_link_uri and look it up in DeepLinkPathType.valueMap. The webview type leads to a web
 * intent, and every other value, including unknown ones, leads to a screen intent. The two
 * builders copy their fixed bundle keys into extras and pass the remaining query parameters on as
 * customParams. The notification entry point returns its intent wrapped in a TaskStackBuilder.
 */
package com.garnelor.jallelor.base.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import com.garnelor.chargeev.jallelor.MyJalleLorActivity
import routing.DeepLinkPathType
import routing.DeepLinkScreenIntent
import locale.LocaleRefresher
import kotlin.jvm.JvmStatic

object DeepLinkUtils {

    @JvmStatic
    @AppDeepLink
    fun launchDeepLinkFromApp(context: Context, bundle: Bundle): Intent {
        var deepLinkPathType = bundle.getString("deepLinkPathType")
        val subPathType = bundle.getString("subPathType")
        // For example, type "a" with sub-path "b" gives "a/b".
        if (subPathType != null) deepLinkPathType = "$deepLinkPathType/$subPathType"

        // deep_link_uri must be present, because Uri.parse throws on null.
        val uriBuilder = Uri.parse(bundle.getString("deep_link_uri")).buildUpon()
        uriBuilder.appendQueryParameter("deepLinkPathType", deepLinkPathType)
        val deepLinkUri = uriBuilder.build()

        // Throws only when both deepLinkPathType and subPathType are missing from the bundle.
        val deepLinkPathTypeEnum = DeepLinkPathType.valueMap[deepLinkPathType!!]
        return when (deepLinkPathTypeEnum) {
            DeepLinkPathType.webview -> buildWebIntent(bundle, context, deepLinkUri)
            else -> buildScreenIntent(bundle, context, deepLinkUri)
        }
    }

    @JvmStatic
    @AppDeepLink
    fun launchDeepLinkFromNotification(context: Context, bundle: Bundle): TaskStackBuilder {
        var deepLinkPathType = bundle.getString("deepLinkPathType")
        val subPathType = bundle.getString("subPathType")
        if (subPathType != null) deepLinkPathType = "$deepLinkPathType/$subPathType"

        val uriBuilder = Uri.parse(bundle.getString("deep_link_uri")).buildUpon()
        uriBuilder.appendQueryParameter("deepLinkPathType", deepLinkPathType)
        val deepLinkUri = uriBuilder.build()

        val deepLinkPathTypeEnum = DeepLinkPathType.valueMap[deepLinkPathType!!]
        // The stack holds a single intent, the same one the app entry point would return.
        val taskBuilder = TaskStackBuilder.create(context)

        when (deepLinkPathTypeEnum) {
            DeepLinkPathType.webview -> {
                taskBuilder.addNextIntent(buildWebIntent(bundle, context, deepLinkUri))
            }
            else -> {
                taskBuilder.addNextIntent(buildScreenIntent(bundle, context, deepLinkUri))
            }
        }
        return taskBuilder
    }

    private fun buildScreenIntent(bundle: Bundle, context: Context, deepLinkUri: Uri): DeepLinkScreenIntent {
        val screen = bundle.getString("screen", "")
        val appName = bundle.getString("appname", "")
        val pageSize = bundle.getString("pagesize", "")
        val pageNum = bundle.getString("pagenum", "")
        // From SDK 33 the map is read through LocaleRefresher, and earlier through the untyped
        // getSerializable. Either cast gives null when the value is not a HashMap.
        @Suppress("UNCHECKED_CAST")
        val customParams: HashMap<String, String>? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                LocaleRefresher.getSerializableCustomParams(bundle) as? HashMap<String, String>
            } else {
                bundle.getSerializable("customParams") as? HashMap<String, String>
            }

        val updatedCustomParams = HashMap<String, String>()
        // Query parameters are written after the bundle's map, so a query value wins over a bundle
        // value with the same key.
        customParams?.let { updatedCustomParams.putAll(it) }

        val queryParams = deepLinkUri.queryParameterNames
        if (queryParams != null) {
            for (param in queryParams) {
                // Reserved names are skipped. For example, botid=1&color=red adds only color=red.
                // appname is not on this list.
                if (param != "botid" && param != "screen" && param != "pagesize" && param != "pagenum" && param != "deepLinkPathType") {
                    // For a name that repeats, only its first value is kept.
                    val value = deepLinkUri.getQueryParameter(param) ?: ""
                    updatedCustomParams[param] = value
                }
            }
        }

        // toBoolean is true only for "true" in any letter case, and every other value gives false.
        val paginateLoadFooter = bundle.getString("paginateloadfooter", "false").toBoolean()

        return DeepLinkScreenIntent(context, MyJalleLorActivity::class.java, deepLinkUri).apply {
            putExtra("screen", screen)
            putExtra("arg_app_name", appName)
            putExtra("pageSize", pageSize)
            putExtra("pageNum", pageNum)
            putExtra("customParams", updatedCustomParams)
            putExtra("paginateLoadFooter", paginateLoadFooter)
        }
    }

    private fun buildWebIntent(bundle: Bundle, context: Context, deepLinkUri: Uri): DeepLinkScreenIntent {
        val url = bundle.getString("url", "")
        val scriptNameAndroid = bundle.getString("scriptnameandroid", "")
        // These flags stay strings with "true" as the default and are forwarded without
        // conversion.
        val webActionBar = bundle.getString("webactionbar", "true")
        val webTitle = bundle.getString("webtitle", "true")
        val webShare = bundle.getString("webshare", "true")
        val blank = bundle.getString("", "true")
        val replyText = bundle.getString("replytext", "")

        // Unlike the screen intent, the bundle's customParams are ignored here and only query
        // parameters are forwarded.
        val customParams = HashMap<String, String>()
        val queryParams = deepLinkUri.queryParameterNames
        if (queryParams != null) {
            for (param in queryParams) {
                if (param != "url" && param != "scriptnameandroid" && param != "webactionbar" &&
                    param != "webtitle" && param != "webshare" && param != "" && param != "replytext" &&
                    param != "deepLinkPathType"
                ) {
                    val value = deepLinkUri.getQueryParameter(param) ?: ""
                    customParams[param] = value
                }
            }
        }

        return DeepLinkScreenIntent(context, MyJalleLorActivity::class.java, deepLinkUri).apply {
            putExtra("url", url)
            putExtra("scriptnameandroid", scriptNameAndroid)
            putExtra("webactionbar", webActionBar)
            putExtra("webtitle", webTitle)
            putExtra("webshare", webShare)
            putExtra("", blank)
            putExtra("replytext", replyText)
            putExtra("customParams", customParams)
        }
    }
}
