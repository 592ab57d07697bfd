// Stand-in for emoji2's DefaultEmojiCompatConfig lookup as the initializer reads it: the font config's metadata loader.
package emojisupport

import android.content.Context
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.n_2

class FontConfigEntry(val b: n_2)

object FontConfigFactory {
    /** The device's font-provider config, or null when no provider is installed. */
    fun create(context: Context): FontConfigEntry? =
        DefaultEmojiCompatConfig.create(context)?.let { FontConfigEntry(n_2(it)) }
}
