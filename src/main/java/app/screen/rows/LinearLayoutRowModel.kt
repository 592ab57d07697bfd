/*
 * Epoxy model that binds a linear layout row. The container takes the row's layout properties over
 * all-zero defaults, with an optional background image behind it. The row's nested layout is
 * rebuilt inside it on every bind and handed to FieldViewBinder.addInputRow with the input
 * controllers, screen and defaultProperties. equals and hashCode cover the row, screen and every
 * controller, plus only the presence of the drag listener. Epoxy's pre- and post-bind checks
 * compare that hash to detect changes made after the model was added. unbind clears click and
 * touch listeners.
 */
package app.screen.rows

import android.view.ViewParent
import com.airbnb.epoxy.EpoxyViewHolder
import com.garnelor.jallelor.R
import android.view.View
import android.widget.ImageView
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
import com.garnelor.jallelor.model.LinearLayoutRow

class LinearLayoutRowModel : DragRowModel<ParentBackgroundHolder>(), GeneratedModel<ParentBackgroundHolder> {

    /**
     * Read throughout bind and by drag; using either before row is set throws.
     */
    lateinit var row: LinearLayoutRow

    lateinit var screen: String

    /**
     * Read on every bind, so it must be set before the model is bound.
     */
    lateinit var onClickListener: JalleLorRowController

    /**
     * screen and the input controllers from here down are read only when row.layout is non-null,
     * but then each must be set or bind throws.
     */
    lateinit var onKeyListener: JalleLorRowController

    lateinit var onFocusListener: JalleLorRowController

    lateinit var onValueChangedListener: JalleLorRowController

    lateinit var onInputSingleSelectedListener: JalleLorRowController

    lateinit var onInputValueChangedListener: JalleLorRowController

    lateinit var onInputValidationListener: JalleLorRowController

    lateinit var onDateTimeSelectedListener: JalleLorRowController

    @JvmField
    var onDragHandleTouchListener: DragTouchListener? = null

    /**
     * Passed through to the nested layout only, since the container itself uses the zero defaults
     * built in bind. It is not part of equals or hashCode.
     */
    @JvmField
    var defaultProperties: DefaultProperties? = null

    // Attribute values for equals/hashCode/toString, null while not yet set
    private val rowOrNull: LinearLayoutRow?
        get() = if (this::row.isInitialized) row else null

    private val screenOrNull: String?
        get() = if (this::screen.isInitialized) screen else null

    private val onClickListenerOrNull: JalleLorRowController?
        get() = if (this::onClickListener.isInitialized) onClickListener else null

    private val onKeyListenerOrNull: JalleLorRowController?
        get() = if (this::onKeyListener.isInitialized) onKeyListener else null

    private val onFocusListenerOrNull: JalleLorRowController?
        get() = if (this::onFocusListener.isInitialized) onFocusListener else null

    private val onValueChangedListenerOrNull: JalleLorRowController?
        get() = if (this::onValueChangedListener.isInitialized) onValueChangedListener else null

    private val onInputSingleSelectedListenerOrNull: JalleLorRowController?
        get() = if (this::onInputSingleSelectedListener.isInitialized) onInputSingleSelectedListener else null

    private val onInputValueChangedListenerOrNull: JalleLorRowController?
        get() = if (this::onInputValueChangedListener.isInitialized) onInputValueChangedListener else null

    private val onInputValidationListenerOrNull: JalleLorRowController?
        get() = if (this::onInputValidationListener.isInitialized) onInputValidationListener else null

    private val onDateTimeSelectedListenerOrNull: JalleLorRowController?
        get() = if (this::onDateTimeSelectedListener.isInitialized) onDateTimeSelectedListener else null

    override fun handlePostBind(holder: ParentBackgroundHolder, position: Int) {
        // Throws if the hash changed during bind itself, meaning the model's own bind reassigned
        // row, screen or a controller.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
    }

    override fun handlePreBind(viewHolder: EpoxyViewHolder, holder: ParentBackgroundHolder, position: Int) {
        // Throws if the hash differs from the one recorded when the model was added, meaning row,
        // screen or a controller was reassigned in between.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position)
    }

    override fun addTo(controller: EpoxyController) {
        super.addTo(controller)
        // The base call adds the model to the controller before addWithDebugValidation records
        // what the bind checks compare against.
        addWithDebugValidation(controller)
    }

    override fun bind(holder: ParentBackgroundHolder) {
        val id = row.id

        checkHolder(holder)
        // Set on every bind so that dragHandle refers to the shadow view of the holder currently
        // bound, not a recycled one.
        dragHandle = holder.vDragShadow
        DragRowModel.applyDragTouchListener(
            holder.llParent,
            onDragHandleTouchListener,
            row.drag
        )
        holder.llParent.removeAllViews() // Clear the previous contents before the layout is added again
        // Built fresh on each bind. DoubleArray(4) and FloatArray(4) are zero-filled, so the
        // container gets no default padding, margin, border width or corner radius.
        val properties = DefaultProperties(
            width = DefaultDimension(DefaultDimensionType.MatchParent, null),  // width
            height = DefaultDimension(DefaultDimensionType.WrapContent, null),  // height
            _backgroundColor = "#00000000",  // backgroundColor, Transparent
            _padding = DoubleArray(4),
            _margin = DoubleArray(4),
            _borderWidthDp = FloatArray(4),
            _borderColor = "#dddddd",  // borderColor
            _cornerRadius = FloatArray(4)
        )
        FieldViewBinder.applyProperties(
            holder.llParent,  // view
            row,  // properties
            onClickListener,  // onClickListener
            properties,  // defaultProperties
            null,
            false
        )
        // BACKGROUND IMAGE
        val backgroundImage = row.backgroundImage
        // A null background image hides the background view with GONE; otherwise the view is shown
        // and the image is center-cropped to fill it.
        if (backgroundImage != null) {
            holder.llParentBackground.visibility = View.VISIBLE

            FieldViewBinder.bindBackgroundImage(
                holder.llParentBackground,  // View
                backgroundImage,  // BackgroundImage
                ImageView.ScaleType.CENTER_CROP
            )

        } else {
            holder.llParentBackground.visibility = View.GONE
        }

        // With no layout the container stays empty, because its children were removed above. With
        // a layout, it is wrapped in a single-item list and laid out vertically.
        row.layout?.let { layout ->

            FieldViewBinder.addInputRow(
                holder.llParent,
                arrayListOf(layout),
                "VERTICAL",  // orientation
                row.backgroundColor,  // Color
                defaultProperties,
                onClickListener,
                onKeyListener,
                onFocusListener,
                onValueChangedListener,
                onInputSingleSelectedListener,
                onInputValueChangedListener,
                onInputValidationListener,
                onDateTimeSelectedListener,
                row.id, // keyId
                screen = screen
            )
        }

        // Called after the children are added, on every bind, with the row's visibility value.
        FieldViewBinder.collapseHeightIfHidden(holder.llParent, row.visibility)

    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is LinearLayoutRowModel) {
            return false
        }
        if (!super.equals(other)) {
            return false
        }
        val that: LinearLayoutRowModel = other
        // The OrNull views let equality run before the lateinit fields are set; two unset fields
        // count as equal.
        if (rowOrNull != that.rowOrNull) {
            return false
        }
        // screen takes part in equality, so the same row bound for another screen is a different
        // model.
        if (screenOrNull != that.screenOrNull) {
            return false
        }
        if (onClickListenerOrNull != that.onClickListenerOrNull) {
            return false
        }
        if (onKeyListenerOrNull != that.onKeyListenerOrNull) {
            return false
        }
        if (onFocusListenerOrNull != that.onFocusListenerOrNull) {
            return false
        }
        if (onValueChangedListenerOrNull != that.onValueChangedListenerOrNull) {
            return false
        }
        if (onInputSingleSelectedListenerOrNull != that.onInputSingleSelectedListenerOrNull) {
            return false
        }
        if (onInputValueChangedListenerOrNull != that.onInputValueChangedListenerOrNull) {
            return false
        }
        if (onInputValidationListenerOrNull != that.onInputValidationListenerOrNull) {
            return false
        }
        if (onDateTimeSelectedListenerOrNull != that.onDateTimeSelectedListenerOrNull) {
            return false
        }
        // Only the presence of the drag listener counts; swapping one listener object for another
        // leaves the models equal.
        return (onDragHandleTouchListener == null) == (that.onDragHandleTouchListener == null)
    }

    override fun hashCode(): Int {
        // Starts from the base hash, then folds in each field with a factor of 31, in the order
        // equals checks them.
        var result: Int = super.hashCode() * 28629151 + (rowOrNull?.hashCode() ?: 0)
        result = 31 * result + (screenOrNull?.hashCode() ?: 0)
        result = 31 * result + (onClickListenerOrNull?.hashCode() ?: 0)
        result = 31 * result + (onKeyListenerOrNull?.hashCode() ?: 0)
        result = 31 * result + (onFocusListenerOrNull?.hashCode() ?: 0)
        result = 31 * result + (onValueChangedListenerOrNull?.hashCode() ?: 0)
        result =
            31 * result + (onInputSingleSelectedListenerOrNull?.hashCode() ?: 0)
        result =
            31 * result + (onInputValueChangedListenerOrNull?.hashCode() ?: 0)
        result =
            31 * result + (onInputValidationListenerOrNull?.hashCode() ?: 0)
        result =
            31 * result + (onDateTimeSelectedListenerOrNull?.hashCode() ?: 0)
        // Presence only, matching equals, so equal models hash alike.
        result =
            31 * result + (if (onDragHandleTouchListener != null) 1 else 0)
        return result
    }

    override fun toString(): String {
        return ("LinearLayoutRowModel_{" +
                "row=" + rowOrNull +
                ", screen=" + screenOrNull +
                ", onClickListener=" + onClickListenerOrNull +
                ", onKeyListener=" + onKeyListenerOrNull +
                ", onFocusListener=" + onFocusListenerOrNull +
                ", onValueChangedListener=" + onValueChangedListenerOrNull +
                ", onInputSingleSelectedListener=" + onInputSingleSelectedListenerOrNull +
                ", onInputValueChangedListener=" + onInputValueChangedListenerOrNull +
                ", onInputValidationListener=" + onInputValidationListenerOrNull +
                ", onDateTimeSelectedListener=" + onDateTimeSelectedListenerOrNull +
                ", onDragHandleTouchListener=" + onDragHandleTouchListener +
                "}" +
                super.toString())
    }

    /**
     * Clears the click handlers on the container and background and the touch listener on the
     * container. The nested views added in bind stay until the next bind removes them.
     */
    override fun unbind(holder: ParentBackgroundHolder) {
        FieldViewBinder.setBalloonOnClick(holder.llParent, null)
        FieldViewBinder.setBalloonOnClick(holder.llParentBackground, null)
        holder.llParent.setOnTouchListener(null)
    }

    override fun onViewAttachedToWindow(holder: ParentBackgroundHolder) {
    }

    override fun onViewDetachedFromWindow(holder: ParentBackgroundHolder) {
    }

    override fun getDefaultLayout(): Int {
        return R.layout.item_linear_layout
    }

    /**
     * Returns this model after the base id call, so calls can be chained.
     */
    override fun id(sequence: CharSequence?): EpoxyModel<ParentBackgroundHolder> {
        super.id(sequence)
        return this
    }

    override fun createNewHolder(parent: ViewParent): ParentBackgroundHolder {
        return ParentBackgroundHolder()
    }

    /**
     * Reads row.drag, so it throws if row is not yet set.
     */
    override val drag: Boolean get() {
        return row.drag
    }
}
