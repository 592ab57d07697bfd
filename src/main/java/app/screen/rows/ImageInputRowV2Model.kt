/*
 * Binds an ImageInputRowV2 to a PhotoActionHolder in an Epoxy list, through a container view that
 * can be dragged, a description label, an image view and two buttons. bind styles the container,
 * chooses the select* label and button fields once an imageUri exists, styles the image, loads the
 * URI, and finally collapses the container by row.visibility. Each button gets an
 * ImageInputRowV2PickImageListener that calls back into onPickImageListener with a gallery or
 * camera source. Epoxy decides whether the model has changed using equals and hashCode, which
 * cover row, both controllers and whether a drag listener is set. The model keeps its own
 * companion arrays for every layout default.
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
import com.garnelor.jallelor.model.ImageInputRowV2
import com.garnelor.jallelor.model.LabelField
import label.bindLabel

/**
 * Binds the same kind of row as ImageInputRowModel, to PhotoActionHolder, and wires its buttons
 * to ImageInputRowV2PickImageListener with named source constants. Both models return the same
 * default layout id.
 */
class ImageInputRowV2Model : DragRowModel<PhotoActionHolder>(), GeneratedModel<PhotoActionHolder> {
    /**
     * Must be set before bind or drag is read. Its imageUri switches the label and both buttons to
     * their select* fields, and ImageInputRowV2PickImageListener reads it at click time.
     */
    lateinit var row: ImageInputRowV2

    /**
     * Controller handed to applyProperties for the container, label and image. Both buttons pass
     * null instead.
     */
    lateinit var onClickListener: JalleLorRowController

    /**
     * Called by both button listeners through pickImage. It is also compared in equals and hashed,
     * so setting it after addTo changes the model's recorded state.
     */
    lateinit var onPickImageListener: JalleLorRowController

    /**
     * Optional. Passed to applyDragTouchListener, and counted only by whether it is null in equals
     * and hashCode.
     */
    var onDragHandleTouchListener: DragTouchListener? = null
    /**
     * A null field sets the view to GONE. Otherwise the view is set VISIBLE, gets layout defaults
     * and then text defaults. Setting visibility both ways matters because a recycled view can
     * arrive hidden.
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

            // The four-argument call cannot match this two-parameter member, so it resolves to the
            // imported label.bindLabel. Int.MAX_VALUE puts no practical limit on label lines.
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
     * A null field hides the button. Otherwise it gets fixed-size layout defaults (width 80,
     * height 30) with no controller, button text defaults on a single line, and a gallery click
     * listener.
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

            // On click this makes ImageInputRowV2PickImageListener call pickImage with
            // ImageSource.GALLERY and the model's row as it is at click time.
            v.setOnClickListener(
                ImageInputRowV2PickImageListener(
                    this,
                    ImageInputRowV2PickImageListener.SOURCE_TYPE_GALLERY
                )
            )
        }
    }

    /**
     * Same steps as bindPickImageButton using the takePhoto* arrays, whose values equal the
     * button* ones. Only the source constant differs.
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

            // The listener maps every value other than SOURCE_TYPE_GALLERY to ImageSource.CAMERA.
            // This call passes SOURCE_TYPE_CAMERA.
            v.setOnClickListener(
                ImageInputRowV2PickImageListener(
                    this,
                    ImageInputRowV2PickImageListener.SOURCE_TYPE_CAMERA
                )
            )
        }
    }

    /**
     * validateStateHasNotChangedSinceAdded receives the position and a message about a change made
     * during bind.
     */
    override fun handlePostBind(holderObject: PhotoActionHolder, position: Int) {
        val holder = holderObject as PhotoActionHolder
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
    }

    /**
     * Runs before bind and checks that nothing in hashCode changed between addTo and binding.
     * handlePostBind repeats the check after bind.
     */
    override fun handlePreBind(viewHolder: EpoxyViewHolder, holderObject: PhotoActionHolder, position: Int) {
        val holder = holderObject as PhotoActionHolder
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position)
    }

    /**
     * super.addTo hands the model to the controller first. addWithDebugValidation then records the
     * state that the two bind hooks compare against.
     */
    override fun addTo(controller: EpoxyController) {
        super.addTo(controller)
        addWithDebugValidation(controller)
    }

    /**
     * Delegates to row.drag on each read, so it throws if row is unset.
     */
    override val drag: Boolean get() {
        return row.drag
    }

    /**
     * The same resource id is returned by ImageInputRowModel, so both models fill the same
     * PhotoActionHolder views.
     */
    override fun getDefaultLayout(): Int {
        return 2131558509
    }

    /**
     * Ignores parent and returns a new, empty PhotoActionHolder each time.
     */
    override fun createNewHolder(parent: ViewParent): PhotoActionHolder {
        return PhotoActionHolder()
    }

    /**
     * Steps in order: check the holder, set up dragging, style the container, choose and bind the
     * label, style the image and load its URI, bind both buttons, and finally apply the row's
     * visibility.
     */
    override fun bind(`object`: PhotoActionHolder) {
        val holder = `object` as PhotoActionHolder
        val id = this.row.id
        val t = this.row.type
        this.checkHolder(holder)
        // Reassigned on each bind because a holder can be reused by another model.
        dragHandle = holder.vDragShadow
        applyDragTouchListener(holder.row, this.onDragHandleTouchListener, this.row.drag)
        // `this` here is the container view, while `row` still refers to the model's
        // ImageInputRowV2, since a View has no row member.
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
            // The select label wins only when both imageUri and selectLabel are non-null. For
            // example, an imageUri with a null selectLabel still shows label.
            if (row.imageUri != null && row.selectLabel != null) {
                bindLabel(row.selectLabel, holder.description)
            } else {
                bindLabel(row.label, holder.description)
            }
            val imageField = row.image
            val imageUri = row.imageUri
            val anImageView = holder.image
            // Only the image's styling receives a background colour, falling back to
            // JalleLorBaseFragment.defaultColor when the row sets none.
            val backgroundColor = row.backgroundColor ?: JalleLorBaseFragment.defaultColor
            // Runs only when the row carries an image field. Inside, `this` is that field, which
            // applyImageViewField receives.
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

            // Placed after applyImageViewField so a chosen URI is written to the view last.
            // Without a URI the view keeps what the calls above gave it.
            if (imageUri != null) {
                anImageView.setImageURI(imageUri)
            }

            // Same select* rule as the label. With imageUri null, the plain pickImageButton is
            // bound even if selectPickImageButton exists.
            if (row.imageUri != null && row.selectPickImageButton != null) {
                bindPickImageButton(holder.pickImageButton, row.selectPickImageButton)
            } else {
                bindPickImageButton(holder.pickImageButton, row.pickImageButton)
            }

            // With imageUri set and selectTakePhotoButton null, the plain takePhotoButton is used.
            if (row.imageUri != null && row.selectTakePhotoButton != null) {
                bindTakePhotoButton(holder.takePhotoButton, row.selectTakePhotoButton)
            } else {
                bindTakePhotoButton(holder.takePhotoButton, row.takePhotoButton)
            }

            // Applied after every child view is bound, using the row's visibility field.
            FieldViewBinder.collapseHeightIfHidden(this, row.visibility)
        }
    }

    override fun onViewAttachedToWindow(holderObject: PhotoActionHolder) {
        (holderObject as PhotoActionHolder).apply {
        }
    }

    override fun onViewDetachedFromWindow(holderObject: PhotoActionHolder) {
        (holderObject as PhotoActionHolder).apply {
        }
    }

    /**
     * Unset lateinit fields compare as null, and the row and controllers compare by equals. The
     * drag listener counts only by presence, so replacing one non-null listener with another keeps
     * the models equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ImageInputRowV2Model) return false
        if (!super.equals(other)) return false
        if ((if (this::row.isInitialized) row else null) != (if (other::row.isInitialized) other.row else null)) return false
        if ((if (this::onClickListener.isInitialized) onClickListener else null) != (if (other::onClickListener.isInitialized) other.onClickListener else null)) return false
        if ((if (this::onPickImageListener.isInitialized) onPickImageListener else null) != (if (other::onPickImageListener.isInitialized) other.onPickImageListener else null)) return false
        return ((onDragHandleTouchListener == null) == (other.onDragHandleTouchListener == null))
    }

    /**
     * Follows equals field by field: unset fields contribute 0 and the drag listener contributes 1
     * or 0, so equal models get equal hashes.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 28629151 * result + (if (this::row.isInitialized) row.hashCode() else 0)
        result = 31 * result + (if (this::onClickListener.isInitialized) onClickListener.hashCode() else 0)
        result = 31 * result + (if (this::onPickImageListener.isInitialized) onPickImageListener.hashCode() else 0)
        result = 31 * result + if (onDragHandleTouchListener != null) 1 else 0
        return result
    }

    /**
     * The isInitialized guards let a model with unset fields print null for them instead of
     * throwing.
     */
    override fun toString(): String {
        return "ImageInputRowV2Model_{row=${if (this::row.isInitialized) row else null}, onClickListener=${if (this::onClickListener.isInitialized) onClickListener else null}, onPickImageListener=${if (this::onPickImageListener.isInitialized) onPickImageListener else null}, onDragHandleTouchListener=${onDragHandleTouchListener}}${super.toString()}"
    }

    /**
     * Here `row` and `this.row` are the holder's container view, not the model's data. Each of the
     * five views gets setBalloonOnClick(null), then the container's touch listener is cleared.
     */
    override fun unbind(holderObject: PhotoActionHolder) {
        (holderObject as PhotoActionHolder).apply {

            FieldViewBinder.setBalloonOnClick(this.row, null)
            FieldViewBinder.setBalloonOnClick(this.description, null)

            FieldViewBinder.setBalloonOnClick(this.image, null)

            FieldViewBinder.setBalloonOnClick(this.pickImageButton, null)

            FieldViewBinder.setBalloonOnClick(this.takePhotoButton, null)

            row.setOnTouchListener(null)
        }
    }

    /**
     * Stores the key through the base class and returns this model for chaining.
     */
    override fun id(key: CharSequence?): EpoxyModel<PhotoActionHolder> {
        super.id(key)
        return this
    }

    /**
     * Four-value default arrays for padding, margin, border width and corner radius. Each array is
     * one shared instance for all models of this class, so changing an element changes every later
     * bind.
     */
    companion object {
        val noPaddingDp = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        val containerMargins = doubleArrayOf(12.0, 12.0, 12.0, 12.0)
        val noFloatBorderWidths = floatArrayOf(0f, 0f, 0f, 0f)
        val noFloatCornerRadii = floatArrayOf(0f, 0f, 0f, 0f)
        // image
        val imagePaddingDp = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        val imageMargins = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        val noImageBorderWidths = floatArrayOf(0f, 0f, 0f, 0f)
        val noImageCornerRadii = floatArrayOf(0f, 0f, 0f, 0f)
        // label
        val labelPaddingDp = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        val labelMarginsLeft = doubleArrayOf(10.0, 0.0, 0.0, 0.0)
        val labelBorderWidths = floatArrayOf(0f, 0f, 0f, 0f)
        val labelCornerRadii = floatArrayOf(0f, 0f, 0f, 0f)
        // buttons
        val buttonPadding = doubleArrayOf(10.0, 10.0, 10.0, 10.0)
        val buttonMarginsLeft = doubleArrayOf(10.0, 0.0, 0.0, 0.0)
        val buttonBorderWidths = floatArrayOf(0f, 0f, 0f, 0f)
        val buttonCornerRadii = floatArrayOf(4f, 4f, 4f, 4f)
        val takePhotoPadding = doubleArrayOf(10.0, 10.0, 10.0, 10.0)
        val takePhotoMarginsLeft = doubleArrayOf(10.0, 0.0, 0.0, 0.0)
        val takePhotoBorderWidths = floatArrayOf(0f, 0f, 0f, 0f)
        val takePhotoCornerRadii = floatArrayOf(4f, 4f, 4f, 4f)
    }
}
