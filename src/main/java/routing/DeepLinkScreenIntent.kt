package routing

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * The intent that opens a deep link's screen: explicit, with the deep link as its data.
 */
class DeepLinkScreenIntent(context: Context, screen: Class<*>, deepLinkUri: Uri) : Intent(context, screen) {
    init {
        data = deepLinkUri
    }
}
