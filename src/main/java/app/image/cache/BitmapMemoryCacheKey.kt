/*
 * Identifies a decoded bitmap in a memory cache by its source string, rotation options and decode
 * options, and computes its hash once at construction. equals compares those three fields. The
 * resize and postprocessor slots are fixed to null in both equals and toString, so they never tell
 * two keys apart.
 */
package app.image.cache

import android.os.SystemClock
import app.cache.CacheKey
import app.image.options.ImageDecodeOptions
import app.image.options.RotationOptions
import com.facebook.common.time.RealtimeSinceBootClock

class BitmapMemoryCacheKey(
    val sourceString: String,
    val rotationOptions: RotationOptions,
    val imageDecodeOptions: ImageDecodeOptions,
) : CacheKey {
    /**
     * Computed as ((s·961 + r)·31 + d)·961 with wrapping Int arithmetic. For example, s=1, r=0 and
     * d=0 give 29791·961 = 28629151.
     */
    val hash: Int = (((sourceString.hashCode() * 31 * 31 + rotationOptions.hashCode()) * 31 +
            imageDecodeOptions.hashCode()) * 31) * 31
    /**
     * Extra data carried with the key. It takes no part in equals, hashCode or toString.
     */
    var callerContext: Any? = null

    init {
        // The clock is read here, but its value is not kept
        RealtimeSinceBootClock.get()
        SystemClock.elapsedRealtime()
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is BitmapMemoryCacheKey -> false
            else -> {
                val resizeOptions = null
                val otherResizeOptions = null
                val postprocessorCacheKey = null
                val otherPostprocessorCacheKey = null
                val postprocessorName = null
                val otherPostprocessorName = null

                if (sourceString != other.sourceString ||
                    resizeOptions != otherResizeOptions ||
                    rotationOptions != other.rotationOptions ||
                    imageDecodeOptions != other.imageDecodeOptions ||
                    postprocessorCacheKey != otherPostprocessorCacheKey ||
                    postprocessorName != otherPostprocessorName
                ) {
                    false
                } else {
                    true
                }
            }
        }
    }

    /**
     * Returns the precomputed value, which stays consistent with equals because both depend only
     * on the same three fields.
     */
    override fun hashCode(): Int {
        return hash
    }

    override fun toString(): String {
        return StringBuilder(200).apply {
            append("BitmapMemoryCacheKey(")
            append("sourceString=")
            append(sourceString)
            append(", ")
            append("resizeOptions=")
            append("null")
            append(", ")
            append("rotationOptions=")
            append(rotationOptions)
            append(", ")
            append("imageDecodeOptions=")
            append(imageDecodeOptions)
            append(", ")
            append("postprocessorCacheKey=")
            append("null")
            append(", ")
            append("postprocessorName=")
            append("null")
            append(")")
        }.toString()
    }
}
