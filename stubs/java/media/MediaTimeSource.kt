// Stand-in for Glide's package-private VideoDecoder.MediaMetadataRetrieverInitializer, with a wall clock: sets a retriever's data source and tells the time.
package media

import android.media.MediaMetadataRetriever

interface MediaTimeSource {
    fun initialize(retriever: MediaMetadataRetriever, source: Any)

    val currentTime: Long
}
