// Stand-in for a deep-link dispatch library's delegate: it matches the activity's intent URI to
// the first entry whose template fits (same scheme and host, literal path segments equal,
// {name} segments captured) and starts what the entry's method builds from a Bundle of the
// intent's extras, the query parameters, the captured segments and "deep_link_uri".
package routing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import u1.d_2

class DeepLinkRouter(private val routes: List<DeepLinkRoute>) {

    fun route(activity: Activity) {
        val uri = activity.intent?.data ?: return
        for (entry in routes.flatMap { it.entries }) {
            val params = match(Uri.parse(entry.uriTemplate), uri) ?: continue
            val bundle = Bundle(activity.intent.extras ?: Bundle())
            for (name in uri.queryParameterNames) bundle.putString(name, uri.getQueryParameter(name))
            for ((name, value) in params) bundle.putString(name, value)
            bundle.putString("deep_link_uri", uri.toString())
            when (val target = entry.clazz.getMethod(entry.method, Context::class.java, Bundle::class.java)
                .invoke(null, activity, bundle)) {
                is Intent -> activity.startActivity(target)
                is TaskStackBuilder -> target.startActivities()
            }
            return
        }
    }

    private fun match(template: Uri, uri: Uri): Map<String, String>? {
        if (template.scheme != uri.scheme || template.host != uri.host) return null
        val names = template.pathSegments
        val values = uri.pathSegments
        if (names.size != values.size) return null
        val params = LinkedHashMap<String, String>()
        for ((name, value) in names.zip(values)) {
            if (name.startsWith("{") && name.endsWith("}")) params[name.substring(1, name.length - 1)] = value
            else if (name != value) return null
        }
        return params
    }
}
