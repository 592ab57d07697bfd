package app.core

import okio.Buffer
import java.io.EOFException

/** Returns true if this source is likely UTF-8. The given [Buffer] is not consumed. */
fun Buffer.isProbablyUtf8(): Boolean {
    try {
        val prefix = Buffer()
        // At most the first 64 bytes and 16 code points are inspected. copyTo leaves this buffer
        // unread.
        val byteCount = if (size < 64) size else 64L
        this.copyTo(prefix, 0, byteCount)
        repeat(16) {
            if (prefix.exhausted()) {
                return true
            }
            val codePoint = prefix.readUtf8CodePoint()
            // Control characters other than whitespace, such as tab or newline, mark the data as
            // not UTF-8 text.
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        return true
    } catch (_: EOFException) {
        return false // Truncated UTF-8 sequence.
    }
}
