package locale

import android.app.Activity
import android.app.LocaleManager
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import androidx.annotation.RequiresApi

/**
 * Android 13 (API 33) helpers: the per-app language and the typed read of the "customParams"
 * extra.
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
object LocaleRefresher {

    /** Sets the app's language back to the system's, so the screen follows the device again. */
    fun refresh(activity: Activity) {
        val localeManager = activity.getSystemService(LocaleManager::class.java)
        localeManager.applicationLocales = LocaleList.getEmptyLocaleList()
    }

    fun getSerializableCustomParams(bundle: Bundle): HashMap<*, *>? =
        bundle.getSerializable("customParams", HashMap::class.java)
}
