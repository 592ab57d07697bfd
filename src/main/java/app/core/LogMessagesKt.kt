/*
 * Writes a message to the Android log under the tag OkHttp, with the stack trace of t appended
 * when t is given. Each log call carries one line of at most 4000 characters.
 */
package app.core

import android.util.Log

fun logMessage(level: Int, message: String, t: Throwable?) {
    // Only WARN is kept; every other level is logged as DEBUG.
    val logLevel = if (level == Log.WARN) Log.WARN else Log.DEBUG

    val messageText: String =
        if (t == null) {
            message
        } else {
            "$message\n${Log.getStackTraceString(t)}"
        }

    // Split by line, then ensure each line can fit into Log's maximum length.
    var i = 0
    val length = messageText.length
    while (i < length) {
        var newline = messageText.indexOf('\n', i)
        newline = if (newline != -1) newline else length
        do {
            // A 9000-character line is printed as 4000, 4000 and 1000 characters.
            val end = Math.min(newline, i + 4000)
            Log.println(logLevel, "OkHttp", messageText.substring(i, end))
            i = end
        } while (i < newline)
        // Steps past the newline character itself.
        i++
    }
}
