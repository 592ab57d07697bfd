/*
 * Runs long-press drag reordering of Epoxy rows through ItemTouchHelper. Only DragRowModel rows
 * whose drag is true get movement flags, onMove passes each step to the controller, and onMoved
 * then reorders the presenter's own row list. While a gesture runs, onSelectedChanged records the
 * dragging or swiping holder and tags the RecyclerView as drag-disabled, and clearView removes
 * that tag 300 ms after the gesture ends. A move that goes past the list or crosses a row whose
 * drag is false hands the unmodified rows back to the view. A completed move stores the new id
 * order and a timestamp in the presenter's custom params and runs the moved row's drop actions.
 */
package app.base

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.jallelor.ui.BaseJalleLorPresenter
import com.garnelor.chargeev.R
import app.jallelor.ui.JalleLorBaseFragment
import app.screen.rows.DragRowModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.garnelor.chargeev.jallelor.MyJalleLorPresenter
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.OnRowDropEvent
import kotlin.math.abs

class RowDragCallback(val controller: JalleLorRowController, val listener: JalleLorBaseFragment) : ItemTouchHelper.Callback() {

    /**
     * Set by onSelectedChanged for action state 2 and cleared when the selection ends; while
     * either holder is set, getMovementFlags ignores the drag-disabled tag.
     */
    var dragHolder: EpoxyViewHolder? = null
    var swipeHolder: EpoxyViewHolder? = null

    override fun getMoveThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        // A row must be dragged across half of a neighbour before ItemTouchHelper counts it as a
        // move.
        return 0.5f
    }

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    fun f(viewHolder: RecyclerView.ViewHolder) {
        val holder = viewHolder as EpoxyViewHolder
    }

    override fun clearView(view: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        val holder = viewHolder as EpoxyViewHolder
        super.clearView(view, holder)
        holder.model
        // Clears the drag-disabled tag after a short delay.
        view.postDelayed({
            // Until this runs, getMovementFlags gives no flags unless a holder is tracked, so a
            // new drag cannot start within 300 ms of the previous one ending.
            view.setTag(R.id.epoxy_touch_helper_callback_dragdisabled, null)
        }, 300)
        holder.model
        val model = holder.model
        // Hides the handle that onSelectedChanged showed, but only when isDragShadowInitialized is
        // true, because dragHandle is read only in that case.
        if (model is DragRowModel<*> && model.isDragShadowInitialized) {
            model.dragHandle.visibility = View.GONE
        }
    }

    override fun getMovementFlags(view: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val holder = viewHolder as EpoxyViewHolder
        holder.model
        val model = holder.model

        // If no row below is accepted, this stays 0, which ItemTouchHelper treats as not movable.
        var flags = 0
        val isDragDisabled = view.getTag(R.id.epoxy_touch_helper_callback_dragdisabled)
        // Flags are given only to DragRowModel rows whose drag is true, and only while the
        // tag is unset or a holder is tracked.
        if ((dragHolder != null || swipeHolder != null || isDragDisabled == null) && DragRowModel::class.java.isInstance(model)) {
            val posuu = holder.getAdapterPosition()

            if ((model as DragRowModel<*>).drag) {
                // 3 is ItemTouchHelper.UP (1) plus DOWN (2) as drag directions, and the swipe
                // flags are 0, so rows can only be reordered vertically.
                flags = makeMovementFlags(3, 0)
            }
        }

        return flags
    }

    override fun onChildDraw(
        canvas: Canvas,
        view: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val holder = viewHolder as EpoxyViewHolder
        super.onChildDraw(canvas, view, holder, dX, dY, actionState, isCurrentlyActive)
        holder.model
        val model = holder.model
        if (!DragRowModel::class.java.isInstance(model)) {
            throw IllegalStateException("A model was selected that is not a valid target: " + model.javaClass)
        }

        val itemView = holder.itemView

        // Divides the larger offset by the row's size on that axis and clamps the result to -1..1;
        // for example, dX 150 on a 300-wide row with dY 20 gives 0.5.
        val alpha = (if (abs(dX) > abs(dY)) dX / itemView.width else dY / itemView.height)
            .coerceAtMost(1f).coerceAtLeast(-1f)
    }

    override fun onChildDrawOver(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val holder = viewHolder as EpoxyViewHolder
        val view = holder.itemView
    }


    /**
     * A row whose drag is not true returns false and nothing moves.
     */
    override fun onMove(view: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val holder = viewHolder as EpoxyViewHolder
        holder.model
        val model = holder.model
        var `val` = false
        // The as? cast yields null for any other model type, so only a DragRowModel with drag true
        // is moved.
        if ((model as? DragRowModel<*>)?.drag == true) {
            if (controller == null) {
                throw IllegalStateException("A controller must be provided in the constructor if dragging is enabled")
            }

            // Each intermediate swap is sent to the controller with the adapter positions current
            // at that step.
            controller.moveModel(viewHolder.getAdapterPosition(), target.getAdapterPosition())

            holder.model
            val itm = holder.model
            if (DragRowModel::class.java.isInstance(itm)) {
                // Returning true tells ItemTouchHelper the move happened, and it then calls
                // onMoved with both positions.
                `val` = true
            } else {
                throw IllegalStateException("A model was dragged that is not a valid target: " + itm.javaClass)
            }
        }
        return `val`
    }

    override fun canDropOver(view: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val targetHolder = target as EpoxyViewHolder
        targetHolder.model
        // Only rows backed by a DragRowModel can be chosen as drop targets; all other rows are
        // passed over.
        return DragRowModel::class.java.isInstance(targetHolder.model)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val holder = viewHolder as EpoxyViewHolder
        holder.model
        val model = holder.model
        holder.getAdapterPosition()
        if (!DragRowModel::class.java.isInstance(model)) {
            throw IllegalStateException("A model was swiped that is not a valid target: " + model.javaClass)
        }
    }

    override fun onMoved(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        fromPosition: Int,
        target: RecyclerView.ViewHolder,
        toPosition: Int,
        x: Int,
        y: Int
    ) {
        val viewHolder = viewHolder as EpoxyViewHolder
        val target = target as EpoxyViewHolder

        // The fragment's presenter owns the row list that is reordered in place below; the cast
        // throws if it is not a BaseJalleLorPresenter.
        val pres = listener.getPresenter() as BaseJalleLorPresenter

        val rows = pres.rows


        // A target past the end of the presenter's rows is rejected by passing the unmodified list
        // to the view's setRows.
        if (toPosition >= rows.size) {
            (pres as MyJalleLorPresenter).view.setRows(rows)
            return
        }


        if (fromPosition == toPosition) {
            (pres as MyJalleLorPresenter).view.setRows(rows)
            return
        }
        // A row may only pass over rows whose drag is true; for example, moving from 1 to 4 checks
        // rows 2, 3 and 4, and the move is abandoned if any of them is fixed.
        if (toPosition > fromPosition) {//going down
            for (index in fromPosition + 1..toPosition) {
                if (!rows[index].drag) {
                    (pres as MyJalleLorPresenter).view.setRows(rows)
                    return
                }
            }
        } else {//going up
            // Moving up from 5 to 2 checks rows 2, 3 and 4, which are the rows the moved row
            // passes.
            for (index in toPosition..fromPosition - 1) {
                if (!rows[index].drag) {
                    (pres as MyJalleLorPresenter).view.setRows(rows)
                    return
                }
            }
        }

        // toPosition was already checked against the size above, so this mainly stops negative
        // positions such as -1.
        if (!(fromPosition >= 0 && toPosition >= 0 && fromPosition < rows.size && toPosition < rows.size)) return

        // Removing and then reinserting moves a single row: [A,B,C,D] moved from 0 to 2 becomes
        // [B,C,A,D].
        val tmp = rows[fromPosition]
        rows.removeAt(fromPosition)
        rows.add(toPosition, tmp)


        // Records the id of every row in its new order under rowsId in the presenter's custom
        // params.
        val rowsId = ArrayList<Any?>(rows.size)
        rows.forEach { rowsId.add(it.id) }
        val customParams = pres.customParams
        customParams["rowsId"] = rowsId

        // Epoch milliseconds stored as a string, so each completed move writes a new value even
        // when the order repeats.
        customParams["rowSwappedTimestamp"] = "${System.currentTimeMillis()}"

        // After the reinsert this is the dragged row; each of its OnRowDropEvent actions goes to
        // executeActionIfAdded with the row's id.
        val movedRow = rows[toPosition]
        movedRow.events?.filterIsInstance<OnRowDropEvent>()?.forEach {
            val action = it.action
            pres.executeActionIfAdded(movedRow.id, action)
        }

    }

    override fun chooseDropTarget(
        viewHolder: RecyclerView.ViewHolder,
        viewHolders: MutableList<RecyclerView.ViewHolder>,
        dx: Int,
        dy: Int
    ): RecyclerView.ViewHolder? {
        // Uses the default choice of target and only recasts it, so a null result (no target)
        // passes through unchanged.
        return super.chooseDropTarget(viewHolder as EpoxyViewHolder, viewHolders, dx, dy) as EpoxyViewHolder?
    }


    // Action states: 1 = swipe, 2 = drag.
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (viewHolder != null) {
            val holder = viewHolder as EpoxyViewHolder

            holder.model
            val model = holder.model

            if (DragRowModel::class.java.isInstance(model)) {
                val parent = viewHolder.itemView.parent as RecyclerView
                // Once a row is picked up, getMovementFlags refuses other rows unless a holder is
                // tracked; clearView removes this tag 300 ms after the gesture ends.
                parent.setTag(R.id.epoxy_touch_helper_callback_dragdisabled, true)
                if (actionState == 1) {
                    swipeHolder = holder
                    val swipeThreshold: Int = viewHolder!!.getAdapterPosition()
                } else if (actionState == 2) {
                    dragHolder = holder
                    val rapidGrabThreshold: Int = viewHolder!!.getAdapterPosition()
                }
            } else {
                throw IllegalStateException("A model was selected that is not a valid target: " + model.javaClass)
            }
        } else if (dragHolder != null) {
            (dragHolder as EpoxyViewHolder).model
            val itemView = (dragHolder as EpoxyViewHolder).itemView
            // A null holder means the gesture ended; dragHolder is cleared before swipeHolder, and
            // only one of them is cleared per call.
            dragHolder = null
        } else if (swipeHolder != null) {
            (swipeHolder as EpoxyViewHolder).model
            val itemView = (swipeHolder as EpoxyViewHolder).itemView
            swipeHolder = null
        }

        // Shows the drag handle when a drag starts, and clearView hides it again; a null holder
        // gives a null model, so nothing changes.
        if (actionState == 2) {
            val model = (viewHolder as EpoxyViewHolder?)?.let {
                it.model
                it.model
            }
            if (model is DragRowModel<*> && model.isDragShadowInitialized) {
                model.dragHandle.visibility = View.VISIBLE
            }
        }
    }


}
