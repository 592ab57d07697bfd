/*
 * Holds one grid cell's layout, found by id row, and the ItemTouchHelper that the touch and
 * gesture listeners use to start dragging this cell.
 */
package app.screen.rows

import com.garnelor.jallelor.R
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class RowViewHolder(itemView: View, val itemTouchHelper: ItemTouchHelper?) :
    RecyclerView.ViewHolder(itemView) {
  val layout: LinearLayout = itemView.findViewById(R.id.row)


  var isLongPressed: Boolean = false
  var isDragging: Boolean = false

  /**
   * If this is null or returns false, RowTouchListener kind 1 never starts a drag on press.
   */
  var canDrag: (() -> Boolean)? = null
  var onDragStart: (() -> Unit)? = null
  var onDragRelease: (() -> Unit)? = null
}
