/*
 * Turns detected gestures into row actions. For kind 0 the target must be a RowViewHolder, and a
 * long press starts dragging it. Kind 1 consumes double taps, and every other case falls back to
 * the default handling.
 */
package app.screen.rows

import android.view.GestureDetector
import android.view.MotionEvent

/** Gesture listener shared by several views; [kind] selects the behaviour. */
class RowGestureListener(
    private val target: Any?,
    private val kind: Int
) : GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return when (kind) {
            1 -> {
                e.x
                e.y
                true
            }
            else -> super.onDoubleTap(e)
        }
    }

    override fun onLongPress(e: MotionEvent) {
        when (kind) {
            0 -> {
                // A kind-0 listener built with any other target throws ClassCastException here,
                // and a null itemTouchHelper makes the long press do nothing.
                val holder = target as RowViewHolder
                holder.itemTouchHelper?.startDrag(holder)
            }
            else -> super.onLongPress(e)
        }
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return when (kind) {
            0 -> true
            else -> super.onSingleTapUp(e)
        }
    }
}
