// Stand-in for Fresco's BufferedDiskCache write step and CameraX's LiveData-backed observable holder.
package state

import androidx.lifecycle.LiveData
import com.facebook.cache.common.CacheKey
import com.facebook.cache.disk.FileCache
import com.facebook.imagepipeline.cache.StagingArea
import com.facebook.imagepipeline.image.EncodedImage

/** Writes staged images into the disk cache; [tracker] holds them until written. */
class EntryWriter(private val fileCache: FileCache, val tracker: StagingArea) {
    fun write(key: CacheKey, image: EncodedImage?) {
        fileCache.insert(key) { out -> image!!.inputStream!!.copyTo(out) }
    }
}

/** Holds the live data an observable reports through. */
class ObservableHolder(val liveData: LiveData<Any?>)
