package app.screen.rows

import com.garnelor.jallelor.R
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.jallelor.ui.FieldViewBinder
import listeners.ClickListener
import com.garnelor.jallelor.model.BaseView
import com.garnelor.jallelor.model.OnGridItemOrderChangedEvent
import r2.c_2

/**
 * rowId and events are handed to the order listener on every move RowDragCallback makes.
 */
class RowAdapter(
  dataSet: MutableList<BaseView>,
  val onClickListener: ClickListener,
  val onItemMovedListener: ItemOrderListener,
  val backgroundColor: String?,
  val rowId: String,
  val events: ArrayList<OnGridItemOrderChangedEvent>?
) : c_2(dataSet) {

  var itemTouchHelper: ItemTouchHelper? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val context = parent.context
    val row = LayoutInflater.from(context)
      .inflate(R.layout.epoxy_model_row_main, parent, false)
    // Every view type uses the same layout. The holder gets whatever helper is set at this moment.
    return RowViewHolder(row, itemTouchHelper)
  }

  /**
   * Draws the item's field into its cell with the row's background colour. A long press anywhere
   * on the cell starts its drag (RowDragCallback enables long-press dragging).
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val layout = (holder as RowViewHolder).layout
    // A reused cell first drops the view of the item it showed before.
    layout.removeAllViews()
    FieldViewBinder.addInputRow(layout, listOf(b[position] as BaseView), "VERTICAL", backgroundColor, null, onClickListener)
  }
}
