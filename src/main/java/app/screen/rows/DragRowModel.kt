/*
 * Base class for Epoxy row models whose row can be dragged. Subclasses report through drag whether
 * dragging applies and store their drag-handle view during bind. The companion helper attaches or
 * clears a row's touch listener based on that flag.
 */
package app.screen.rows

import android.view.View
import android.view.ViewGroup
import app.base.ModelHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class DragRowModel<T : ModelHolder> : EpoxyModelWithHolder<T>() {
    lateinit var dragHandle: View

    /**
     * Stays false until a subclass's bind assigns dragHandle.
     */
    val isDragShadowInitialized: Boolean get() = ::dragHandle.isInitialized

    fun checkHolder(holder: ModelHolder) {
    }

    abstract val drag: Boolean

    companion object {
        fun applyDragTouchListener(viewGroup: ViewGroup, dragHandleTouchListener: View.OnTouchListener?, drag: Boolean) {
            if (drag) {
                viewGroup.setOnTouchListener(dragHandleTouchListener)
            } else {
                viewGroup.setOnTouchListener(null)
            }
        }
    }
}
