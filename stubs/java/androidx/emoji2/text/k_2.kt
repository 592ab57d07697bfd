// Stand-in for emoji2's background loader callback: passes the result on, then shuts the loading executor down.
package androidx.emoji2.text

import java.util.concurrent.ThreadPoolExecutor

class k_2(
    private val callback: EmojiCompat.MetadataRepoLoaderCallback,
    private val executor: ThreadPoolExecutor
) : EmojiCompat.MetadataRepoLoaderCallback() {
    override fun onLoaded(metadataRepo: MetadataRepo) {
        try { callback.onLoaded(metadataRepo) } finally { executor.shutdown() }
    }

    override fun onFailed(throwable: Throwable?) {
        try { callback.onFailed(throwable) } finally { executor.shutdown() }
    }
}
