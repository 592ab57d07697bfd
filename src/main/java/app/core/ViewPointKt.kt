/*
 * Returns a view's top-left corner in screen pixel coordinates.
 */
package app.core

import android.graphics.Point
import android.view.View

internal fun View.getScreenPoint(): Point {
    val loc = intArrayOf(0, 0)
    getLocationOnScreen(loc)
    return Point(loc[0], loc[1])
}
