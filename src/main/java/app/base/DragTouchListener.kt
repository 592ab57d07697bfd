package app.base

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.s0_2

/**
 * Every path returns false, whether or not a child lies under the touch point.
 */
class DragTouchListener : s0_2 {

    override fun a(recyclerView: RecyclerView, event: MotionEvent): Boolean {

        val view = recyclerView.findChildViewUnder(event.x, event.y)
        if (view != null) {
            val holder = RecyclerView.L(view)
            if (holder != null) {
                holder.absoluteAdapterPosition
            }

        }

        return false
    }

    override fun e(disallowIntercept: Boolean) {
    }

    override fun c(event: MotionEvent) {
    }
}
