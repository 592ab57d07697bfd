// Stand-in for emoji2's EmojiCompatInitializer.BackgroundDefaultLoader: loads the emoji font for a context.
package emoji

import android.content.Context

class EmojiFontLoader(val context: Context)
