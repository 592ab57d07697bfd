/*
 * Runs one of two jobs chosen by mode. Mode 0 copies the task's width and height onto a
 * SurfaceState and calls onSizeChanged only when either differs from the stored value. Any other
 * mode fills a BitmapCache with rendered frames for a window of frameCount indices. The window
 * starts at the clamped anchor, is passed through indexMapper and filtered by allowedIndices, and
 * reuses the bitmaps of frames outside it. When a pass completes, the job stores the middle needed
 * index in midpointIndex and clears loadInProgress.
 */
package H

import android.graphics.Bitmap
import framecache.BitmapCache
import framecache.CachedBitmap

class BitmapCacheTask(val owner: Any?, val width: Int, val height: Int, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val sh = (owner as SurfaceState)
                // The change is measured before the fields are overwritten; comparing afterwards
                // would never see a difference.
                val sizeChanged = sh.width != width || sh.height != height
                sh.width = width
                sh.height = height
                if (sizeChanged) {
                    sh.onSizeChanged()
                }
            }
            else -> {
                val cache = owner as BitmapCache
                val width = width
                val height = height
                outer@ while (true) {
                    // An anchor of -1 clamps to 0, so with frameCount 3 the window maps indices 0,
                    // 1 and 2.
                    val margin = maxOf(cache.anchorIndex, 0)
                    val indices = (0 until cache.frameCount).map { index -> cache.indexMapper.mapIndex(index + margin) }
                    val candidates = indices.filter { index -> cache.allowedIndices.contains(index) }
                    val needed = candidates.toSet()

                    // Cached frames that are no longer needed can be reused
                    val lruPool = java.util.ArrayDeque(cache.cachedFrames.keys - needed)

                    for (index in candidates) {
                        if (cache.cachedFrames[index] != null) {
                            continue
                        }
                        // The anchor left the needed range: start over with fresh indices
                        val anchor = cache.anchorIndex
                        // An anchor of -1 never restarts the pass, and neither does an anchor
                        // whose clamped value still equals the margin this window was built from.
                        if (anchor != -1 && anchor !in needed && maxOf(anchor, 0) != margin) {
                            continue@outer
                        }

                        // An empty pool yields -1. If no cached entry with a usable bitmap clone
                        // is found under that key, a new ARGB_8888 bitmap of the task's size is
                        // created.
                        val lruIndex = lruPool.pollFirst() ?: -1

                        var cached = cache.cachedFrames[lruIndex]
                        var bitmapRef = cached?.bitmapRef?.cloneOrNull()
                        if (cached == null || bitmapRef == null) {
                            val bitmap = cache.bitmapProvider.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            cached = CachedBitmap(bitmap)
                            bitmapRef = bitmap.clone()
                        }

                        cached.inUse = true
                        bitmapRef.use {
                            cache.renderFrame(index, it)
                        }

                        // The reused entry moves from its old key to the rendered index. The old
                        // key is never a needed index, so a frame just rendered is never dropped
                        // here.
                        cache.cachedFrames.remove(lruIndex)
                        cached.inUse = false
                        cache.cachedFrames[index] = cached
                    }

                    // Middle of the needed frames, or of the whole range when none are needed
                    val newGap = if (candidates.isEmpty()) {
                        (cache.frameCount * 0.5f).toInt()
                    } else {
                        val size = candidates.size
                        // For 4 candidates this picks candidates[2], and for 1 candidate it picks
                        // candidates[0].
                        candidates[(size * 0.5f).toInt().coerceIn(0, size - 1)]
                    }

                    cache.midpointIndex = newGap
                    cache.loadInProgress = false
                    // Returning after a full pass is the only way out of the loop; a restart
                    // re-reads the anchor and rebuilds the window.
                    return
                }
            }
        }
    }
}
