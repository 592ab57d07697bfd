// Fresco's FLog under its R8 name: logs a formatted warning.
package B2

import com.facebook.common.logging.FLog

object a_2 {
    fun j(tag: String, message: String, vararg args: Any?) {
        FLog.w(tag, message, *args)
    }
}
