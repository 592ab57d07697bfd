/*
 * Maps a view's alpha and visibility flag to a z0_2 value. A visible but fully transparent view
 * counts as INVISIBLE, because that check runs first.
 */
package app.core

import android.view.View
import androidx.fragment.app.z0_2

fun View.getVisibilityState(): z0_2 {
    return when {
        this.alpha == 0f && this.visibility == View.VISIBLE -> z0_2.INVISIBLE
        this.visibility == View.VISIBLE -> z0_2.VISIBLE
        this.visibility == View.INVISIBLE -> z0_2.INVISIBLE
        this.visibility == View.GONE -> z0_2.GONE
        else -> throw IllegalArgumentException("Unknown visibility ${this.visibility}")
    }
}
