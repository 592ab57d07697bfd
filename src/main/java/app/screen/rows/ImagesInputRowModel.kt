/*
 * Binds one form row that shows an optional label above a horizontal list of image tiles, and
 * takes part in Epoxy's diffing through its own equals and hashCode. row and the three listener
 * properties must be set before bind, which styles the row, shows or hides the label, builds the
 * tile list with the select icon first and hands it to a nested ImagesInputRowAdapter. The adapter
 * is kept in a field, so one model instance feeds one adapter for as long as it lives. Debug
 * validation checks that the model is not changed after it is added to a controller.
 */
package app.screen.rows

import com.garnelor.jallelor.R
import android.view.View
import android.view.ViewParent
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ModelHolder
import app.functional.input.DragTouchListener
import app.jallelor.ui.FieldViewBinder
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.GeneratedModel
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.ImageField
import com.garnelor.jallelor.model.ImagesInputRow
import label.bindLabel

class ImagesInputRowModel() : DragRowModel<RecyclerSectionHolder>(), GeneratedModel<RecyclerSectionHolder> {

    /**
     * lateinit: drag and bind read it, and reading it before it is set throws.
     */
    lateinit var row: ImagesInputRow

    lateinit var onClickListener: JalleLorRowController
    lateinit var onPickImageListener: JalleLorRowController
    lateinit var onClearImageListener: JalleLorRowController

    override fun getDefaultLayout(): Int { return R.layout.jallelor_images_input_row }

    override val drag: Boolean get() {
        return row.drag
    }

    /**
     * equals compares this only by whether it is null, so swapping one listener for another leaves
     * two models equal.
     */
    var onDragHandleTouchListener: DragTouchListener? = null

    /**
     * Created on the first bind and reused afterwards; bind compares it with the RecyclerView's
     * adapter to decide whether to rewire the view.
     */
    private lateinit var imageAdapter: ImagesInputRowAdapter

    override fun id(id: CharSequence?): ImagesInputRowModel {
        super.id(id)
        return this
    }

    /**
     * addWithDebugValidation records the model's state on adding, which handlePreBind and
     * handlePostBind then check, failing with their messages if it changed.
     */
    override fun addTo(controller: EpoxyController) {
        super.addTo(controller)
        addWithDebugValidation(controller)
    }

    override fun handlePreBind(holder: EpoxyViewHolder, objectToBind: RecyclerSectionHolder, position: Int) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position)
    }

    override fun handlePostBind(objectToBind: RecyclerSectionHolder, position: Int) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
    }

    override fun createNewHolder(parent: ViewParent): RecyclerSectionHolder {
        return RecyclerSectionHolder()
    }

    override fun bind(holder: RecyclerSectionHolder) {
        val h = holder as RecyclerSectionHolder

        checkHolder(h)

        applyDragTouchListener(h.row, onDragHandleTouchListener, row.drag)

        // Defaults passed with the row: full width, wrapped height, a margin of 12 on every side,
        // no padding, border or corner radius.
        FieldViewBinder.applyProperties(
            h.row,
            row,
            onClickListener,
            DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000",
                _padding = zeroPaddings,
                _margin = margins,
                _borderWidthDp = zeroBorderWidths,
                _borderColor = "#dddddd",
                _cornerRadius = zeroCornerRadii
            ),
            null,
            false
        )

        val label = row.label
        // With a label the description view is shown and styled with zero margins; without one it
        // is GONE and takes no space.
        if (label != null) {
            h.description.visibility = View.VISIBLE
            FieldViewBinder.applyProperties(
                h.description,
                label,
                onClickListener,
                DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                    height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                    _backgroundColor = "#00000000",
                    _padding = zeroPaddingSelected,
                    _margin = marginsSelected,
                    _borderWidthDp = zeroBorderWidthSelected,
                    _borderColor = "#dddddd",
                    _cornerRadius = zeroCornerRadiiSelected
                ),
                null,
                false
            )

            bindLabel(h.description, label, DefaultTextProperties(
                "#de000000",
                14F,
                2,
                Int.MAX_VALUE
            ), null)
        } else {
            h.description.visibility = View.GONE
        }

        // A null image list counts as empty, leaving just the select tile.
        val images = row.images ?: arrayListOf()

        val clearImageIcon = row.clearImageIcon
        val selectImageIcon = row.selectImageIcon

        // The select icon is always at index 0, which the adapter uses to tell it apart; for two
        // images the list is select icon, image one, image two, giving three tiles.
        val items = mutableListOf<ImageField>(selectImageIcon)
        items.addAll(images)
        val currentList = items.toList()

        // The adapter is created and filled only on the first bind.
        if (!this::imageAdapter.isInitialized) {
            // clearImageIcon becomes the picture on every clear button. Since this block runs once
            // per model, a later bind of the same model does not resubmit the list.
            imageAdapter = ImagesInputRowAdapter(
                this,
                items = emptyList(),
                onClickListener = onClickListener,
                onPickImageListener = onPickImageListener,
                onClearImageListener = onClearImageListener,
                clearImage = clearImageIcon
            )
            imageAdapter.hasStableIds()
            // The null is submitList's optional callback run once the list is committed.
            imageAdapter.asyncListDiffer.submitList(currentList, null)
        }
        // A RecyclerView recycled from another model still holds that model's adapter, so layout
        // manager and adapter are set again; when this adapter is already attached the step is
        // skipped.
        if (h.recyclerView.adapter !== imageAdapter) {
            with(h.recyclerView) {
                layoutManager = LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                adapter = imageAdapter
                isNestedScrollingEnabled = true
            }
        }

        FieldViewBinder.collapseHeightIfHidden(h.row, row.visibility)
    }

    override fun onViewAttachedToWindow(holder: RecyclerSectionHolder) {
    }

    override fun onViewDetachedFromWindow(holder: RecyclerSectionHolder) {
    }

    /**
     * Clears the row's and label's click handlers and the row's touch listener so a recycled view
     * keeps none of this model's handlers.
     */
    override fun unbind(holder: RecyclerSectionHolder) {
        val h = holder as RecyclerSectionHolder
        FieldViewBinder.setBalloonOnClick(h.row, null)
        FieldViewBinder.setBalloonOnClick(h.description, null)
        h.row.setOnTouchListener(null)
    }

    /**
     * The OrNull helpers let equals, hashCode and toString run on a model whose lateinit fields
     * are unset, treating unset as null instead of throwing.
     */
    private fun rowOrNull(): ImagesInputRow? =
        if (this::row.isInitialized) row else null

    private fun onClickListenerOrNull(): JalleLorRowController? =
        if (this::onClickListener.isInitialized) onClickListener else null

    private fun onPickImageListenerOrNull(): JalleLorRowController? =
        if (this::onPickImageListener.isInitialized) onPickImageListener else null

    private fun onClearImageListenerOrNull(): JalleLorRowController? =
        if (this::onClearImageListener.isInitialized) onClearImageListener else null

    /**
     * Equal only when the base class agrees, rows and all three listeners are equal, and both have
     * or both lack a drag handle listener; Epoxy uses this to decide whether a row must be bound
     * again.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is ImagesInputRowModel) {
            return false
        }
        if (!super.equals(other)) {
            return false
        }
        if (rowOrNull() != other.rowOrNull()) {
            return false
        }
        if (onClickListenerOrNull() != other.onClickListenerOrNull()) {
            return false
        }
        if (onPickImageListenerOrNull() != other.onPickImageListenerOrNull()) {
            return false
        }
        if (onClearImageListenerOrNull() != other.onClearImageListenerOrNull()) {
            return false
        }
        return (onDragHandleTouchListener == null) == (other.onDragHandleTouchListener == null)
    }

    override fun hashCode(): Int {
        // Fields are folded in the order equals checks them, unset ones counting as 0, so equal
        // models hash alike; the drag listener adds only 1 or 0.
        var result = super.hashCode() * 28629151
        result = (result + (rowOrNull()?.hashCode() ?: 0)) * 31
        result = (result + (onClickListenerOrNull()?.hashCode() ?: 0)) * 31
        result = (result + (onPickImageListenerOrNull()?.hashCode() ?: 0)) * 31
        result = (result + (onClearImageListenerOrNull()?.hashCode() ?: 0)) * 31
        return result + (if (onDragHandleTouchListener != null) 1 else 0)
    }

    override fun toString(): String {
        return "ImagesInputRowModel_{row=" + rowOrNull() + ", onClickListener=" + onClickListenerOrNull() +
                ", onPickImageListener=" + onPickImageListenerOrNull() +
                ", onClearImageListener=" + onClearImageListenerOrNull() +
                ", onDragHandleTouchListener=" + onDragHandleTouchListener + "}" + super.toString()
    }

    /**
     * Each array holds four values and is shared by every instance, so writing into one changes it
     * for all rows; the Selected arrays are the label's defaults.
     */
    companion object {
         val zeroPaddings = doubleArrayOf(.0, .0, .0, .0)
         /**
          * The only non-zero defaults here, used as the outer row's margins.
          */
         val margins = doubleArrayOf(12.0, 12.0, 12.0, 12.0)
         val zeroBorderWidths = floatArrayOf(.0F, .0F, .0F, .0F)
         val zeroCornerRadii = floatArrayOf(.0F, .0F, .0F, .0F)
         val zeroPadding = doubleArrayOf(.0, .0, .0, .0)
         val zeroMargin = doubleArrayOf(.0, .0, .0, .0)
         val zeroBorderWidth = floatArrayOf(.0F, .0F, .0F, .0F)
         val zeroCornerRadius = floatArrayOf(.0F, .0F, .0F, .0F)

         val zeroPaddingSelected = doubleArrayOf(.0, .0, .0, .0)
         val marginsSelected = doubleArrayOf(.0, .0, .0, .0)
         val zeroBorderWidthSelected = floatArrayOf(.0F, .0F, .0F, .0F)
         val zeroCornerRadiiSelected = floatArrayOf(.0F, .0F, .0F, .0F)
    }
}
