/*
 * Epoxy model that binds an images input row. It lays out the row over fixed defaults and shows or
 * hides a label. It then fills a horizontal RecyclerView with a select-image icon followed by the
 * row's images. The image adapter is built on the first bind and kept for the model's lifetime,
 * then attached to any holder whose RecyclerView does not already hold it. equals and hashCode
 * cover the row, the three controllers and only the presence of the drag listener, and Epoxy's
 * pre- and post-bind checks rely on that hash.
 */
package app.screen.rows

import android.view.ViewParent
import com.airbnb.epoxy.EpoxyViewHolder
import com.garnelor.jallelor.R
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ModelHolder
import app.functional.input.DragTouchListener
import app.jallelor.ui.FieldViewBinder
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.GeneratedModel
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.ImagesInputRowV2
import label.bindLabel

class ImagesInputRowModel2 : DragRowModel<RecyclerListHolder>(), GeneratedModel<RecyclerListHolder> {

    /**
     * Read at the start of bind and by drag; as a lateinit it throws if either runs before it is
     * set.
     */
    lateinit var row: ImagesInputRowV2

    lateinit var onClickListener: JalleLorRowController

    lateinit var onPickImageListener: JalleLorRowController

    lateinit var onClearImageListener: JalleLorRowController

    @JvmField
    var onDragHandleTouchListener: DragTouchListener? = null

    /**
     * Doubles as the once-only flag in bind: while it is uninitialized, bind builds the adapter
     * and submits the item list.
     */
    lateinit var imageAdapter: ImagesInputRowV2Adapter

    // Attribute values for equals/hashCode/toString, null while not yet set
    private val rowOrNull: ImagesInputRowV2?
        get() = if (this::row.isInitialized) row else null

    private val onClickListenerOrNull: JalleLorRowController?
        get() = if (this::onClickListener.isInitialized) onClickListener else null

    private val onPickImageListenerOrNull: JalleLorRowController?
        get() = if (this::onPickImageListener.isInitialized) onPickImageListener else null

    private val onClearImageListenerOrNull: JalleLorRowController?
        get() = if (this::onClearImageListener.isInitialized) onClearImageListener else null

    override fun handlePostBind(holder: RecyclerListHolder, position: Int) {
        // Throws if the hash now differs from the one recorded when the model was added, which
        // means row or a controller was reassigned during bind itself.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
    }

    override fun handlePreBind(viewHolder: EpoxyViewHolder, holder: RecyclerListHolder, position: Int) {
        // Same hash check, run before binding, catching changes made between adding the model and
        // binding it.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position)
    }

    override fun addTo(controller: EpoxyController) {
        super.addTo(controller)
        // The base call adds the model to the controller first, then addWithDebugValidation
        // records what the pre- and post-bind checks compare against.
        addWithDebugValidation(controller)
    }

    override fun bind(holder: RecyclerListHolder) {
        val id = row.id
        val type = row.type
        checkHolder(holder)
        DragRowModel.applyDragTouchListener(
            holder.row,
            onDragHandleTouchListener,
            row.drag
        )
        // These defaults fill whatever the row leaves unset: full width, wrapped height,
        // transparent background, zero padding, a margin of 12 on every side and no corner radius.
        FieldViewBinder.applyProperties(
            holder.row,  // view
            row,  // properties
            onClickListener,  // onClickListener
            DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.MatchParent, null),  // width
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),  // height
                _backgroundColor = "#00000000",  // backgroundColor, Transparent
                _padding = defaultPaddingDouble,
                _margin = defaultMarginsDouble,
                _borderWidthDp = defaultBorderWidthsFloat,
                _borderColor = "#dddddd",  // borderColor
                _cornerRadius = defaultCornerRadiiFloat
            ),  // defaultProperties
            null,
            false
        )

        // A null label hides the description view; otherwise the view is shown, given the label's
        // layout properties over all-zero label defaults, and then bound to the label text.
        val label = row.label
        val description = holder.description
        if (label != null) {
            description.visibility = View.VISIBLE
            FieldViewBinder.applyProperties(
                description,  // view
                label,  // properties
                onClickListener,  // onClickListener
                DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.MatchParent, null),  // width
                    height = DefaultDimension(DefaultDimensionType.WrapContent, null),  // height
                    _backgroundColor = "#00000000",  // backgroundColor, Transparent
                    _padding = labelPaddingDouble,
                    _margin = labelMarginsDouble,
                    _borderWidthDp = labelBorderWidthsFloat,
                    _borderColor = "#dddddd",  // borderColor
                    _cornerRadius = labelCornerRadiiFloat
                ),  // defaultProperties
                null,
                false
            )
            // Binds the label's text onto the description view with a fixed set of text defaults
            // that is built fresh on every bind.
            bindLabel(
                description, label,
                DefaultTextProperties("#de000000", 14.0f, 2, Int.MAX_VALUE),
                null
            )
        } else {
            // GONE rather than INVISIBLE, so the missing description takes no space in the row.
            description.visibility = View.GONE
        }

        val images = row.images

        val clearImageIcon = row.clearImageIcon

        val selectImageIcon = row.selectImageIcon

        val binding = holder.recyclerView

        // The adapter and list are set up once per model instance; a new holder gets the same adapter.
        if (!this::imageAdapter.isInitialized) {
            // A null image list is treated as empty, so the list holds only the select icon; with
            // two images it holds three items, the icon at index 0.
            val sources = images ?: emptyList()
            // The select icon always comes first, followed by the row's images
            val newList = mutableListOf(selectImageIcon).apply {
                addAll(sources.toMutableList())
            }.toList()

            // Built with this model, the three controllers and the clear icon; only the first bind
            // of a model reaches this point.
            imageAdapter = ImagesInputRowV2Adapter(
                this,
                emptyList(),
                onClickListener,
                onPickImageListener,
                onClearImageListener,
                clearImageIcon
            ).apply {
                // The adapter starts with an empty list; the real items are submitted below.
                hasStableIds()
            }

            // AsyncListDiffer compares this list with its current one and dispatches only the
            // differences to the adapter. Since this block runs once per model, later binds do not
            // resubmit row.images.
            imageAdapter.asyncListDiffer.submitList(newList)
        }

        // Identity check: a rebind onto the same RecyclerView keeps its layout manager and scroll
        // position, and only a holder showing another adapter gets a new horizontal layout manager
        // and this model's adapter.
        if (binding.adapter !== imageAdapter) {
            binding.apply {
                this.layoutManager = LinearLayoutManager(
                    this.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )

                this.adapter = imageAdapter
                this.isNestedScrollingEnabled = true
            }
        }

        // Called on every bind, including rebinds that skip the adapter setup above.
        FieldViewBinder.collapseHeightIfHidden(holder.row, row.visibility)
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is ImagesInputRowModel2) {
            return false
        }
        if (!super.equals(other)) {
            return false
        }
        val that: ImagesInputRowModel2 = other
        // Uses the OrNull views so that comparing a model whose lateinit fields are unset does not
        // throw; two unset fields count as equal.
        if (rowOrNull != that.rowOrNull) {
            return false
        }
        if (onClickListenerOrNull != that.onClickListenerOrNull) {
            return false
        }
        if (onPickImageListenerOrNull != that.onPickImageListenerOrNull) {
            return false
        }
        if (onClearImageListenerOrNull != that.onClearImageListenerOrNull) {
            return false
        }
        // The drag listener counts only as present or absent, so models holding different listener
        // objects still compare equal, and a new listener alone does not register as a change.
        return (onDragHandleTouchListener == null) == (that.onDragHandleTouchListener == null)
    }

    override fun hashCode(): Int {
        // Starts from the base hash and folds in each field with a factor of 31, in the same order
        // equals checks them.
        var result: Int = super.hashCode() * 28629151 + (rowOrNull?.hashCode() ?: 0)
        result = 31 * result + (onClickListenerOrNull?.hashCode() ?: 0)
        result = 31 * result + (onPickImageListenerOrNull?.hashCode() ?: 0)
        result = 31 * result + (onClearImageListenerOrNull?.hashCode() ?: 0)
        // Hashes only the presence of the drag listener, matching equals, so equal models always
        // produce equal hashes.
        result = 31 * result + (if (onDragHandleTouchListener != null) 1 else 0)
        return result
    }

    override fun toString(): String {
        return ("ImagesInputRowV2Model_{" +
                "row=" + rowOrNull +
                ", onClickListener=" + onClickListenerOrNull +
                ", onPickImageListener=" + onPickImageListenerOrNull +
                ", onClearImageListener=" + onClearImageListenerOrNull +
                ", onDragHandleTouchListener=" + onDragHandleTouchListener +
                "}" +
                super.toString())
    }

    /**
     * Clears the click handlers on both views and the touch listener on the row, so a recycled
     * view does not call into this model; the RecyclerView keeps its adapter.
     */
    override fun unbind(holder: RecyclerListHolder) {
        FieldViewBinder.setBalloonOnClick(holder.row, null)
        FieldViewBinder.setBalloonOnClick(holder.description, null)
        holder.row.setOnTouchListener(null)
    }

    override fun onViewAttachedToWindow(holder: RecyclerListHolder) {
    }

    override fun onViewDetachedFromWindow(holder: RecyclerListHolder) {
    }

    override fun getDefaultLayout(): Int {
        return R.layout.item_images_input_modal
    }

    override fun id(sequence: CharSequence?): EpoxyModel<RecyclerListHolder> {
        super.id(sequence)
        return this
    }

    override fun createNewHolder(parent: ViewParent): RecyclerListHolder {
        return RecyclerListHolder()
    }

    /**
     * Reads row.drag, so asking before row is set throws just as bind does.
     */
    override val drag: Boolean get() {
        return row.drag
    }

    /**
     * Every array has four entries and is shared by every instance, so writing into one changes it
     * for all rows. All values are zero except the margins of 12.
     */
    companion object {

        @JvmField
        val defaultPaddingDouble = doubleArrayOf(0.0, 0.0, 0.0, 0.0)

        @JvmField
        val defaultMarginsDouble = doubleArrayOf(12.0, 12.0, 12.0, 12.0)

        @JvmField
        val defaultBorderWidthsFloat = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)

        @JvmField
        val defaultCornerRadiiFloat = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)

        /**
         * These label arrays are used only for the label view in bind; every value is zero,
         * whereas the row's own margins are 12.
         */
        @JvmField
        val labelPaddingDouble = doubleArrayOf(0.0, 0.0, 0.0, 0.0)

        @JvmField
        val labelMarginsDouble = doubleArrayOf(0.0, 0.0, 0.0, 0.0)

        @JvmField
        val labelBorderWidthsFloat = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)

        @JvmField
        val labelCornerRadiiFloat = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)

        @JvmField
        val valueMarginsDouble = doubleArrayOf(0.0, 0.0, 0.0, 0.0)

        @JvmField
        val valuePaddingDouble = doubleArrayOf(0.0, 0.0, 0.0, 0.0)

        @JvmField
        val valueBorderWidthsFloat = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)

        @JvmField
        val valueCornerRadiiFloat = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
    }
}
