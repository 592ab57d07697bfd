// Stand-in for ContentInfoCompat.Compat (private in androidx.core) under its R8 name.
package n0

import android.content.ClipData
import android.view.ContentInfo

interface e {
    fun getSource(): Int
    fun q(): ClipData
    fun P(): Int
    fun S(): ContentInfo
}
