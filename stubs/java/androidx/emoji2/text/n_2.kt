// Stand-in for emoji2's FontRequestMetadataLoader (private): a config's metadata loader with its lock and loading executor.
package androidx.emoji2.text

import java.util.concurrent.Executor

class n_2(private val config: FontRequestEmojiCompatConfig) {
    val d = Any()
    var f: Executor? = null

    /** Loads the emoji metadata on the executor set in [f] and reports to [callback]. */
    fun a(callback: EmojiCompat.MetadataRepoLoaderCallback) {
        synchronized(d) { f?.let { config.setLoadingExecutor(it) } }
        config.metadataRepoLoader.load(callback)
    }
}
