/*
 * Gathers several unrelated helpers behind one class: a SHA-256 digest supplier, bitmap cache-key
 * builders, a bitmap recycler, a concurrent map factory and a no-op exception consumer. Callers
 * pick one through the interfaces it implements, and kind changes only toString. The companion
 * holds two mutable instance slots, a binary search over a newline-separated byte table of
 * dot-joined labels, and an emoji-aware delete around the text cursor.
 */
package app.image.cache

import android.graphics.Bitmap
import android.net.Uri
import android.text.Editable
import android.text.Selection
import android.view.inputmethod.InputConnection
import androidx.emoji2.text.EmojiSpan
import app.cache.SimpleCacheKey
import app.collections.MapFactory
import app.core.Consumer
import app.digest.DigestFactory
import app.digest.DigestWrapper
import app.image.BitmapRecycler
import app.image.request.ImageRequest
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ConcurrentHashMap

class EmptyConsumer(@JvmField val kind: Int) : DigestFactory, BitmapRecycler, MapFactory, Consumer {

    /**
     * Each call returns a new wrapper around a fresh SHA-256 MessageDigest. A missing algorithm
     * surfaces as an unchecked RuntimeException.
     */
    override fun get(): Any {
        try {
            return DigestWrapper(MessageDigest.getInstance("SHA-256"))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    /**
     * The key uses the request's source URI as a string plus its rotation and decode options, so
     * two requests for the same URI with equal options map to the same cache entry.
     */
    fun createCacheKey(
        imageRequest: ImageRequest,
        callerContext: Any?,
    ): BitmapMemoryCacheKey {
        val rotationOptions = imageRequest.rotationOptions
        val imageDecodeOptions = imageRequest.imageDecodeOptions
        val cacheKey = BitmapMemoryCacheKey(
            imageRequest.sourceUri.toString(),
            rotationOptions,
            imageDecodeOptions,
        )
        cacheKey.callerContext = callerContext
        return cacheKey
    }

    /**
     * Any value that is not a Bitmap makes the cast throw ClassCastException.
     */
    override fun release(value: Any) {
        (value as Bitmap).recycle()
    }

    fun createUriKey(uri: Uri): SimpleCacheKey {
        return SimpleCacheKey(uri.toString())
    }

    /**
     * Each call builds a new, empty map that supports concurrent reads and writes.
     */
    override fun construct(): Any {
        return ConcurrentHashMap<Any, Any>()
    }

    /**
     * Exceptions passed here are dropped without effect.
     */
    override fun accept(e: Exception) {}

    override fun toString(): String {
        // Only kind 9 gets the fixed name. Every other kind keeps the default Object string.
        return when (kind) {
            9 -> "EmptyConsumer"
            else -> super.toString()
        }
    }

    companion object {
        @JvmField
        var instance: EmptyConsumer? = null

        @JvmField
        var sharedInstance: EmptyConsumer? = null

        private const val NEWLINE: Byte = 10

        // Searches the newline-separated entries in bytes for the one equal to the
        // dot-joined labels from labelIndex on; returns null when there is none.
        @JvmStatic
        fun binarySearch(bytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            // low and high are byte offsets into bytes, and each pass moves mid back to the start
            // of its line so only whole entries are compared. Every entry, including the last,
            // must be followed by a newline byte, and entries must be sorted by unsigned byte
            // order for the halving to work.
            var low = 0
            var high = bytes.size
            while (low < high) {
                var mid = (low + high) / 2
                while (mid > -1 && bytes[mid] != NEWLINE) {
                    mid--
                }
                val lineStart = mid + 1
                // Starting at 1 assumes each entry holds at least one byte before its newline.
                var end = 1
                while (bytes[lineStart + end] != NEWLINE) {
                    end++
                }
                val lineEnd = lineStart + end
                val lineLength = lineEnd - lineStart

                // Compares the line byte by byte, as unsigned values, with the labels joined by
                // dots. For labels "b" and "c", the query read is "b.c".
                var currentLabel = labelIndex
                var expectDot = false
                var labelByte = 0
                var lineByte = 0
                var compareResult: Int
                while (true) {
                    val byte0: Int
                    if (expectDot) {
                        byte0 = '.'.code
                        expectDot = false
                    } else {
                        byte0 = labels[currentLabel][labelByte].toInt() and 0xff
                    }
                    val byte1 = bytes[lineStart + lineByte].toInt() and 0xff
                    compareResult = byte0 - byte1
                    if (compareResult != 0) {
                        break
                    }
                    lineByte++
                    labelByte++
                    if (lineByte == lineLength) {
                        break
                    }
                    if (labels[currentLabel].size != labelByte) {
                        continue
                    }
                    if (currentLabel == labels.size - 1) {
                        break
                    }
                    currentLabel++
                    expectDot = true
                    // Set to -1 so that the increment after the dot step leaves labelByte at 0 for
                    // the next label.
                    labelByte = -1
                }

                // A positive difference means the query sorts after this line, so the search
                // continues past it. A negative one falls through to high = mid.
                if (compareResult >= 0) {
                    if (compareResult > 0) {
                        low = lineEnd + 1
                        continue
                    }
                    // When every compared byte matched, the byte counts left on each side decide.
                    // Equal counts return the line, more label bytes mean the query sorts later,
                    // and fewer mean the line is longer and sorts later.
                    val lineBytesLeft = lineLength - lineByte
                    var labelBytesLeft = labels[currentLabel].size - labelByte
                    for (i in currentLabel + 1 until labels.size) {
                        labelBytesLeft += labels[i].size
                    }
                    if (labelBytesLeft >= lineBytesLeft) {
                        if (labelBytesLeft <= lineBytesLeft) {
                            return String(bytes, lineStart, lineLength, StandardCharsets.UTF_8)
                        }
                        low = lineEnd + 1
                        continue
                    }
                }
                // Moving high to mid limits the search to entries before the current line.
                high = mid
            }
            return null
        }

        @JvmStatic
        fun getSharedInstance(): EmptyConsumer {
            // Created on the first call with kind 8 and then reused. Assigning sharedInstance
            // directly changes what later calls return.
            if (sharedInstance == null) {
                sharedInstance = EmptyConsumer(8)
            }
            return sharedInstance!!
        }

        // Deletes text around the cursor, widening the range so that emoji spans are removed whole.
        @JvmStatic
        fun deleteSurroundingText(
            inputConnection: InputConnection,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean,
        ): Boolean {
            // Works only for a collapsed selection, that is, a plain cursor. A range selection, a
            // missing selection or a negative length returns false without editing.
            if (editable == null || beforeLength < 0 || afterLength < 0) {
                return false
            }
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }

            var start: Int
            var end: Int
            // In code-point mode each surrogate pair counts as one unit. For "ab", an emoji pair
            // at 2–3, then "c", with the cursor at 4, beforeLength 1 steps back over 3 and 2 and
            // sets start to 2.
            if (inCodePoints) {
                // Step back by code points, keeping surrogate pairs together
                var remaining = Math.max(beforeLength, 0)
                start = -1
                if (selectionStart >= 0 && editable.length >= selectionStart && remaining >= 0) {
                    var index = selectionStart
                    var waitingForHighSurrogate = false
                    while (true) {
                        if (remaining == 0) {
                            start = index
                            break
                        }
                        index--
                        if (index < 0) {
                            // Reaching the text start partway through a pair leaves start at -1,
                            // which makes the method return false.
                            if (!waitingForHighSurrogate) {
                                start = 0
                            }
                            break
                        }
                        val ch = editable[index]
                        if (waitingForHighSurrogate) {
                            if (!Character.isHighSurrogate(ch)) {
                                break
                            }
                            remaining--
                            waitingForHighSurrogate = false
                        } else if (!Character.isSurrogate(ch)) {
                            remaining--
                        } else if (Character.isHighSurrogate(ch)) {
                            // A high surrogate reached before its low half is an unpaired code
                            // unit, so the walk stops and start stays -1.
                            break
                        } else {
                            waitingForHighSurrogate = true
                        }
                    }
                }

                // Step forward by code points, keeping surrogate pairs together
                remaining = Math.max(afterLength, 0)
                val length = editable.length
                end = -1
                if (selectionEnd >= 0 && length >= selectionEnd && remaining >= 0) {
                    var index = selectionEnd
                    var waitingForLowSurrogate = false
                    while (true) {
                        if (remaining == 0) {
                            end = index
                            break
                        }
                        if (index >= length) {
                            if (!waitingForLowSurrogate) {
                                end = length
                            }
                            break
                        }
                        val ch = editable[index]
                        if (waitingForLowSurrogate) {
                            if (!Character.isLowSurrogate(ch)) {
                                break
                            }
                            remaining--
                            index++
                            waitingForLowSurrogate = false
                        } else if (!Character.isSurrogate(ch)) {
                            remaining--
                            index++
                        } else if (Character.isLowSurrogate(ch)) {
                            // Likewise, a low surrogate met first while walking forward stops the
                            // walk with end at -1.
                            break
                        } else {
                            index++
                            waitingForLowSurrogate = true
                        }
                    }
                }

                if (start == -1 || end == -1) {
                    return false
                }
            } else {
                // In code-unit mode the range is simply clamped to the text bounds.
                start = Math.max(selectionStart - beforeLength, 0)
                end = Math.min(selectionEnd + afterLength, editable.length)
            }

            // The range is widened to cover every overlapping EmojiSpan so that no emoji is cut in
            // half. If none overlaps, nothing is deleted here and false is returned.
            val spans = editable.getSpans(start, end, EmojiSpan::class.java)
            if (spans != null && spans.isNotEmpty()) {
                for (span in spans) {
                    val spanStart = editable.getSpanStart(span)
                    val spanEnd = editable.getSpanEnd(span)
                    start = Math.min(spanStart, start)
                    end = Math.max(spanEnd, end)
                }
                val deleteStart = Math.max(start, 0)
                val deleteEnd = Math.min(end, editable.length)
                // The delete is wrapped in a batch edit on the connection so that it is applied as
                // one change.
                inputConnection.beginBatchEdit()
                editable.delete(deleteStart, deleteEnd)
                inputConnection.endBatchEdit()
                return true
            }
            return false
        }
    }
}
