package app.screen.rows

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

class RowDragCallback(private val adapter: RowAdapter) : ItemTouchHelper.Callback() {

  override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
    // All four directions are allowed because items sit in a grid. Swipe flags are 0, so a swipe
    // never removes an item.
    val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
    return makeMovementFlags(dragFlags, 0)
  }

  override fun isLongPressDragEnabled(): Boolean = true

  override fun onMove(
    recyclerView: RecyclerView,
    viewHolder: RecyclerView.ViewHolder,
    target: RecyclerView.ViewHolder
  ): Boolean {
    val from = viewHolder.absoluteAdapterPosition
    val to   = target.absoluteAdapterPosition

    val n = adapter.b.size
    // A position is NO_POSITION (-1) while layout is pending. The range check keeps the move
    // inside the list.
    val isValidMove = from in 0..<n && to in 0..<n

    if (isValidMove) {
      move(adapter.b, from, to)
      adapter.notifyItemMoved(from, to)
      adapter.onItemMovedListener.onItemMoved(adapter.rowId, from, to, adapter.events)
    }
    return true
  }

  override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    // No swipe action for drag-and-drop
  }

  companion object {
    /** Moves the item at [from] to [to], shifting the ones between, as notifyItemMoved shows it. */
    @JvmStatic
    fun move(list: MutableList<*>, from: Int, to: Int) {
      if (from < to) Collections.rotate(list.subList(from, to + 1), -1)
      else Collections.rotate(list.subList(to, from + 1), 1)
    }
  }
}
