/*
 * An item touch listener that finds the row under each touch but never takes over a gesture on the
 * RecyclerView.
 */
package app.base

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class DragTouchListener : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {

        val view = recyclerView.findChildViewUnder(event.x, event.y)
        if (view != null) {
            val holder = recyclerView.getChildViewHolder(view)
            if (holder != null) {
                holder.absoluteAdapterPosition
            }

        }

        // Returning false leaves every touch with the list and its rows, so this listener's
        // onTouchEvent is never invoked.
        return false
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    override fun onTouchEvent(recyclerView: RecyclerView, event: MotionEvent) {
    }
}
