// Play services' Preconditions.checkNotNull under its R8 name.
package c4

import com.google.android.gms.common.internal.Preconditions

object G_2 {
    fun <T> j(reference: T?): T = Preconditions.checkNotNull(reference)
}
