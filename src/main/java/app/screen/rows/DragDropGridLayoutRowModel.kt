/*
 * Epoxy model that shows a row's items as a reorderable grid. Each bind clears the row's
 * container, applies the row's properties and builds a fresh RecyclerView whose GridLayoutManager
 * and RowAdapter take a copy of the items. It then attaches an ItemTouchHelper whose
 * RowDragCallback reorders cells and reports each move to onItemMovedListener. That listener is
 * first given the row id and the current item id order.
 */
package app.screen.rows

import android.view.ViewParent
import app.jallelor.ui.FieldViewBinder
import com.garnelor.jallelor.R
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import app.functional.input.DragTouchListener
import app.jallelor.ui.DefaultPropertyValues
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.DragDropGridLayoutRow
import com.garnelor.jallelor.model.Event
import com.garnelor.jallelor.model.OnGridItemOrderChangedEvent
import r2.d_2
import r2.e

@EpoxyModelClass
abstract class DragDropGridLayoutRowModel : DragRowModel<RowHolder>() {

    @EpoxyAttribute
    lateinit var row: DragDropGridLayoutRow

    @EpoxyAttribute
    lateinit var onClickListener: JalleLorRowController

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onDragHandleTouchListener: DragTouchListener? = null

    @EpoxyAttribute
    lateinit var onItemMovedListener: JalleLorRowController

    override fun getDefaultLayout(): Int {
        return R.layout.epoxy_model_drag_drop_grid_layout_row
    }

    override fun bind(holder: RowHolder) {
        super.bind(holder)

        // Clearing first keeps a rebind from stacking a second grid on top of the one added by the
        // previous bind.
        holder.row.removeAllViews()

        FieldViewBinder.applyProperties(holder.row, row, onClickListener,  DefaultPropertyValues.defaultProperties, null, true)
        val recyclerView = e(holder.row.context, null, 0)
        recyclerView.P1 = 1
        recyclerView.Q1 = 1
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        recyclerView.layoutParams = params

        holder.row.addView(recyclerView)

        DragRowModel.applyDragTouchListener(holder.row, onDragHandleTouchListener, row.drag)


        // toMutableList builds a separate list, so row.items itself is not the list handed to the
        // adapter.
        val rowsData: MutableList<com.garnelor.jallelor.model.BaseView> = row.items.toMutableList()
        val rowsBackgroundColor = row.backgroundColor

        val savedRowId = row.id
        // Only OnGridItemOrderChangedEvent entries are kept; if row.events is null, savedEvents is
        // null too and reaches the adapter as null.
        val savedEvents = row.events?.filterIsInstanceTo<OnGridItemOrderChangedEvent, ArrayList<OnGridItemOrderChangedEvent>>(ArrayList())
        val adapter = RowAdapter(rowsData, onClickListener, onItemMovedListener, rowsBackgroundColor, savedRowId, savedEvents)
        // row.columns is the span count, so 5 items in 2 columns lay out as rows of 2, 2 and 1.
        recyclerView.setLayoutManager(GridLayoutManager(recyclerView.context, row.columns))
        recyclerView.setAdapter(adapter)
        recyclerView.setOrientation(d_2.GRID_LIST_WITH_VERTICAL_SWIPING)
        recyclerView.setDividerDrawableId(null)
        recyclerView.setSwipeListener(null)
        recyclerView.setScrollListener(null)
        recyclerView.setDragListener(null)

        val savedId = row.id
        val currentOrder = row.items.map { it.id }
        onItemMovedListener.setInitialOrders(savedId, currentOrder)

        val callback: ItemTouchHelper.Callback = RowDragCallback(adapter)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(recyclerView)

        // onCreateViewHolder hands this field to each new RowViewHolder, which keeps its own copy,
        // so any cell created while it was still null keeps null.
        adapter.itemTouchHelper = itemTouchHelper

        FieldViewBinder.collapseHeightIfHidden(holder.row, row.visibility)
    }

    override fun unbind(holder: RowHolder) {
        FieldViewBinder.setBalloonOnClick(holder.row, null)
        holder.row.setOnTouchListener(null)
    }

    override fun createNewHolder(parent: ViewParent): RowHolder {
        return RowHolder()
    }

    override val drag: Boolean get() = row.drag
}
