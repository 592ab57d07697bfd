/*
 * Binds one ImageInputRow to a PhotoActionHolder in an Epoxy list: a container view that can be
 * dragged, a description label, an image view and two buttons. bind styles the container first. It
 * then picks the label and button fields, using the select* variants once the row has an imageUri.
 * Next it styles the image, loads the URI, and last collapses the container by row.visibility.
 * Each view goes through FieldViewBinder with a DefaultProperties built from the companion arrays,
 * and both button click handlers are built with a reference to this model. equals and hashCode
 * decide what Epoxy treats as a change to the model.
 */
package app.screen.rows

import com.airbnb.epoxy.GeneratedModel
import com.airbnb.epoxy.EpoxyViewHolder
import android.view.ViewParent
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.base.ModelHolder
import app.functional.input.DragTouchListener
import app.jallelor.ui.FieldViewBinder
import app.jallelor.ui.JalleLorBaseFragment
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.ButtonField
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.ImageInputRow
import com.garnelor.jallelor.model.LabelField
import label.bindLabel

/**
 * All three lateinit fields need values before the model is bound or asked for drag. Reading an
 * unset one throws, which is why equals, hashCode and toString test isInitialized first.
 */
class ImageInputRowModel : DragRowModel<PhotoActionHolder>(), GeneratedModel<PhotoActionHolder> {
    /**
     * Row data. Its imageUri decides, in bind, between the plain and the select* label and button
     * fields.
     */
    lateinit var row: ImageInputRow

    /**
     * Passed as the controller to FieldViewBinder.applyProperties for the container, label and
     * image. The two buttons pass null in that slot.
     */
    lateinit var onClickListener: JalleLorRowController

    /**
     * Takes part in equals, hashCode and toString. Replacing it after the model has been added
     * therefore changes the state that Epoxy's pre-bind and post-bind checks compare.
     */
    lateinit var onPickImageListener: JalleLorRowController

    /**
     * Optional and passed to applyDragTouchListener in bind. Only whether it is null counts in
     * equals and hashCode.
     */
    var onDragHandleTouchListener: DragTouchListener? = null

    /**
     * A null field hides the view. Otherwise the view is shown, gets layout defaults (wrap-content
     * height, width matched to a ConstraintLayout parent), and then gets text defaults. Visibility
     * is written on every call because a recycled view may still be GONE from an earlier row that
     * had no label.
     */
    fun bindLabel(field: LabelField?, v: TextView) {
        if (field == null) {
            v.visibility = View.GONE
        } else {
            v.visibility = View.VISIBLE
            FieldViewBinder.applyProperties(
                v,
                field,
                onClickListener,
                defaultProperties = DefaultProperties(
                    height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                    width = DefaultDimension(DefaultDimensionType.ConstraintLayoutMatchParent, null),
                    _backgroundColor = "#00000000",
                    _padding = labelPaddingDp,
                    _margin = labelMarginsLeft,
                    _borderWidthDp = labelBorderWidths,
                    _borderColor = "#dddddd",
                    _cornerRadius = labelCornerRadii
                ),
                null,
                false
            )
            // Four arguments cannot match this two-parameter member, so the call resolves to the
            // imported label.bindLabel and does not recurse. Int.MAX_VALUE puts no practical limit
            // on label lines, while the buttons stay at one line.
            bindLabel(
                v,
                field,
                DefaultTextProperties(
                    textColor = "#de000000",
                    textSize = 14f,
                    textAlign = 2,
                    textMaxLine = Int.MAX_VALUE
                ),
                null
            )
        }
    }

    /**
     * Same null-hides rule as bindLabel. A present field gets fixed-size defaults (width 80,
     * height 30), text defaults through bindButton, and a new click listener. applyProperties gets
     * null as controller here, while the label and image get onClickListener.
     */
    fun bindPickImageButton(v: Button, field: ButtonField?) {
        if (field == null) {
            v.visibility = View.GONE
        } else {
            v.visibility = View.VISIBLE
            FieldViewBinder.applyProperties(
                v,
                field,
                null,
                defaultProperties = DefaultProperties(
                    height = DefaultDimension(DefaultDimensionType.FixedValue, 30),
                    width = DefaultDimension(DefaultDimensionType.FixedValue, 80),
                    _backgroundColor = "#a5c711",
                    _padding = buttonPadding,
                    _margin = buttonMarginsLeft,
                    _borderWidthDp = buttonBorderWidths,
                    _borderColor = "#8eab10",
                    _cornerRadius = buttonCornerRadii
                ),
                null,
                false
            )
            FieldViewBinder.bindButton(
                v,
                field,
                defaultTextProperties = DefaultTextProperties(
                    textColor = "#ffffff",
                    textSize = 14f,
                    textAlign = 4,
                    textMaxLine = 1
                ),
                100f
            )
            // A fresh listener holding this model is created on every bind. The pick button passes
            // 0 here, and the take-photo button passes 1.
            v.setOnClickListener(
                ImageInputRowPickImageListener(
                    this,
                    0
                )
            )
        }
    }

    /**
     * Same steps as bindPickImageButton, using the takePhoto* arrays, whose values equal the
     * button* arrays. The only other difference is the 1 passed to the click listener.
     */
    fun bindTakePhotoButton(v: Button, field: ButtonField?) {
        if (field == null) {
            v.visibility = View.GONE
        } else {
            v.visibility = View.VISIBLE
            FieldViewBinder.applyProperties(
                v,
                field,
                null,
                defaultProperties = DefaultProperties(
                    height = DefaultDimension(DefaultDimensionType.FixedValue, 30),
                    width = DefaultDimension(DefaultDimensionType.FixedValue, 80),
                    _backgroundColor = "#a5c711",
                    _padding = takePhotoPadding,
                    _margin = takePhotoMarginsLeft,
                    _borderWidthDp = takePhotoBorderWidths,
                    _borderColor = "#8eab10",
                    _cornerRadius = takePhotoCornerRadii
                ),
                null,
                false
            )
            FieldViewBinder.bindButton(
                v,
                field,
                defaultTextProperties = DefaultTextProperties(
                    textColor = "#ffffff",
                    textSize = 14f,
                    textAlign = 4,
                    textMaxLine = 1
                ),
                100f
            )
            v.setOnClickListener(
                ImageInputRowPickImageListener(
                    this,
                    1
                )
            )
        }
    }

    /**
     * Runs after bind. Together with handlePreBind it asks Epoxy to compare the model's hashCode
     * with the value recorded when it was added. Changing row, either controller, or whether the
     * drag listener is null during or before bind trips these checks.
     */
    override fun handlePostBind(holderObject: PhotoActionHolder, position: Int) {
        val holder = holderObject as PhotoActionHolder
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
    }

    override fun handlePreBind(viewHolder: EpoxyViewHolder, holderObject: PhotoActionHolder, position: Int) {
        val holder = holderObject as PhotoActionHolder
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position)
    }

    /**
     * Order matters: super.addTo hands the model to the controller, then addWithDebugValidation
     * records the state that the pre-bind and post-bind checks compare against.
     */
    override fun addTo(controller: EpoxyController) {
        super.addTo(controller)
        addWithDebugValidation(controller)
    }

    /**
     * Reads row.drag on every access, so it throws while row is still unset.
     */
    override val drag: Boolean get() {
        return row.drag
    }

    /**
     * The same resource id is returned by ImageInputRowV2Model, so both models inflate one layout
     * into PhotoActionHolder.
     */
    override fun getDefaultLayout(): Int {
        return 2131558509
    }

    /**
     * parent is not used; a new, empty PhotoActionHolder is returned every time.
     */
    override fun createNewHolder(parent: ViewParent): PhotoActionHolder {
        return PhotoActionHolder()
    }

    /**
     * checkHolder runs before anything else. The drag setup comes next, then the container, the
     * label, the image and the buttons.
     */
    override fun bind(`object`: PhotoActionHolder) {
        val holder = `object` as PhotoActionHolder
        checkHolder(holder)
        // Reassigned on every bind because holders are reused across models.
        dragHandle = holder.vDragShadow
        applyDragTouchListener(holder.row, onDragHandleTouchListener, row.drag)
        // Inside this block `this` is the container view, while `row` still means the model's
        // ImageInputRow, because a View has no row member.
        holder.row.apply {
            FieldViewBinder.applyProperties(
                this,
                row,
                onClickListener,
                defaultProperties = DefaultProperties(
                    height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                    width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                    _backgroundColor = "#00000000",
                    _padding = noPaddingDp,
                    _margin = containerMargins,
                    _borderWidthDp = noFloatBorderWidths,
                    _borderColor = "#dddddd",
                    _cornerRadius = noFloatCornerRadii
                ),
                null,
                false
            )

            // Example: if imageUri is set and selectLabel is present, selectLabel is shown. If
            // imageUri is set but selectLabel is null, or if imageUri is null, the plain label is
            // used.
            if (row.imageUri != null && row.selectLabel != null) {
                bindLabel(row.selectLabel, holder.description)
            } else {
                bindLabel(row.label, holder.description)
            }

            val imageField = row.image
            val imageUri = row.imageUri
            val anImageView = holder.image
            // Only the image's applyProperties gets this background colour, with
            // JalleLorBaseFragment.defaultColor as the fallback when the row has none. Every other
            // applyProperties call passes null in that slot.
            val backgroundColor = row.backgroundColor ?: JalleLorBaseFragment.defaultColor
            // Skipped entirely when the row has no image field. The image view then gets no
            // styling from this bind, but the URI below is still loaded.
            imageField?.apply {
                FieldViewBinder.applyProperties(
                    anImageView,
                    imageField,
                    onClickListener,
                    defaultProperties = DefaultProperties(
                        height = DefaultDimension(DefaultDimensionType.FixedValue, 62),
                        width = DefaultDimension(DefaultDimensionType.FixedValue, 96),
                        _backgroundColor = "#00000000",
                        _padding = imagePaddingDp,
                        _margin = imageMargins,
                        _borderWidthDp = noImageBorderWidths,
                        _borderColor = "#dddddd",
                        _cornerRadius = noImageCornerRadii
                    ),
                    backgroundColor,
                    false
                )
                FieldViewBinder.applyImageViewField(anImageView, this)
            }

            // Loaded after applyImageViewField, so a chosen URI is the last thing written to the
            // view. With no URI, the view is left as the calls above left it.
            if (imageUri != null) {
                anImageView.setImageURI(imageUri)
            }

            // Same rule as the label: the select* button replaces the plain one only when both
            // imageUri and the select* field are non-null.
            if (row.imageUri != null && row.selectPickImageButton != null) {
                bindPickImageButton(holder.pickImageButton, row.selectPickImageButton)
            } else {
                bindPickImageButton(holder.pickImageButton, row.pickImageButton)
            }

            if (row.imageUri != null && row.selectTakePhotoButton != null) {
                bindTakePhotoButton(holder.takePhotoButton, row.selectTakePhotoButton)
            } else {
                bindTakePhotoButton(holder.takePhotoButton, row.takePhotoButton)
            }

            // Runs after every child has been bound and uses the row's own visibility field.
            FieldViewBinder.collapseHeightIfHidden(this, row.visibility)
        }
    }

    override fun onViewAttachedToWindow(holderObject: PhotoActionHolder) {
        (holderObject as PhotoActionHolder).apply {}
    }

    override fun onViewDetachedFromWindow(holderObject: PhotoActionHolder) {
        (holderObject as PhotoActionHolder).apply {}
    }

    /**
     * The row and both controllers are compared with equals, and unset lateinit fields count as
     * null. For the drag listener only its presence counts, so two models that differ only in
     * which non-null listener they hold are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ImageInputRowModel) return false
        if (!super.equals(other)) return false
        if ((if (this::row.isInitialized) row else null) != (if (other::row.isInitialized) other.row else null)) return false
        if ((if (this::onClickListener.isInitialized) onClickListener else null) != (if (other::onClickListener.isInitialized) other.onClickListener else null)) return false
        if ((if (this::onPickImageListener.isInitialized) onPickImageListener else null) != (if (other::onPickImageListener.isInitialized) other.onPickImageListener else null)) return false
        return ((onDragHandleTouchListener == null) == (other.onDragHandleTouchListener == null))
    }

    override fun hashCode(): Int {
        // Mirrors equals field by field. Unset fields add 0 and the drag listener adds 1 or 0, so
        // models that are equal hash alike.
        var result = super.hashCode()
        result = 28629151 * result + (if (this::row.isInitialized) row.hashCode() else 0)
        result = 31 * result + (if (this::onClickListener.isInitialized) onClickListener.hashCode() else 0)
        result = 31 * result + (if (this::onPickImageListener.isInitialized) onPickImageListener.hashCode() else 0)
        result = 31 * result + (if (onDragHandleTouchListener != null) 1 else 0)
        return result
    }

    override fun toString(): String {
        // Each lateinit is guarded, so printing a model that is only partly set shows null instead
        // of throwing.
        return "ImageInputRowModel_{row=${if (this::row.isInitialized) row else null}, onClickListener=${if (this::onClickListener.isInitialized) onClickListener else null}, onPickImageListener=${if (this::onPickImageListener.isInitialized) onPickImageListener else null}, onDragHandleTouchListener=${onDragHandleTouchListener}}${super.toString()}"
    }

    /**
     * Inside this apply, `row` is the holder's container view, not the model's data. Each of the
     * five views gets setBalloonOnClick(null), and the container also loses its touch listener.
     */
    override fun unbind(holderObject: PhotoActionHolder) {
        (holderObject as PhotoActionHolder).apply {
            FieldViewBinder.setBalloonOnClick(row, null)
            FieldViewBinder.setBalloonOnClick(description, null)
            FieldViewBinder.setBalloonOnClick(image, null)
            FieldViewBinder.setBalloonOnClick(pickImageButton, null)
            FieldViewBinder.setBalloonOnClick(takePhotoButton, null)
            row.setOnTouchListener(null)
        }
    }

    /**
     * Defaults for padding, margin, border width and corner radius, four values each. These are
     * single array instances shared by every instance of this model, so writing into one element
     * changes the defaults for all rows.
     */
    companion object {
        val noPaddingDp = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        val containerMargins = doubleArrayOf(12.0, 12.0, 12.0, 12.0)
        val noFloatBorderWidths = floatArrayOf(0f, 0f, 0f, 0f)
        val noFloatCornerRadii = floatArrayOf(0f, 0f, 0f, 0f)
        val imagePaddingDp = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        val imageMargins = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        val noImageBorderWidths = floatArrayOf(0f, 0f, 0f, 0f)
        val noImageCornerRadii = floatArrayOf(0f, 0f, 0f, 0f)
        val labelPaddingDp = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        val labelMarginsLeft = doubleArrayOf(10.0, 0.0, 0.0, 0.0)
        val labelBorderWidths = floatArrayOf(0f, 0f, 0f, 0f)
        val labelCornerRadii = floatArrayOf(0f, 0f, 0f, 0f)
        val buttonPadding = doubleArrayOf(10.0, 10.0, 10.0, 10.0)
        val buttonMarginsLeft = doubleArrayOf(10.0, 0.0, 0.0, 0.0)
        val buttonBorderWidths = floatArrayOf(0f, 0f, 0f, 0f)
        val buttonCornerRadii = floatArrayOf(4f, 4f, 4f, 4f)
        val takePhotoPadding = doubleArrayOf(10.0, 10.0, 10.0, 10.0)
        val takePhotoMarginsLeft = doubleArrayOf(10.0, 0.0, 0.0, 0.0)
        val takePhotoBorderWidths = floatArrayOf(0f, 0f, 0f, 0f)
        val takePhotoCornerRadii = floatArrayOf(4f, 4f, 4f, 4f)
    }

    /**
     * Lets the base class store the key, then returns this model so the call can be chained.
     */
    override fun id(key: CharSequence?): EpoxyModel<PhotoActionHolder> {
        super.id(key)
        return this
    }
}
