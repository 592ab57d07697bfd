/*
 * Binds one checkbox row of a form onto a CheckBoxHolder for an Epoxy list. bind styles the row
 * container, the checkbox and its label through FieldViewBinder, and installs the listeners. It
 * then sets the starting checked state and chooses the button drawables. Last, it rewires the
 * ConstraintSet of both parent layouts so the checkbox sits at the start or the end, with the
 * label taking the other side. isBound is false for the whole of bind and true only once it
 * finishes. bind also writes ShapeDefaults.gravity and leftTopRadii, shared state outside the
 * model that later steps of the same bind read back.
 */
package app.functional.input

import com.garnelor.jallelor.R
import android.graphics.PorterDuff
import android.graphics.drawable.StateListDrawable
import android.util.StateSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.EpoxyModelWithHolder

import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.BaseViewGravity
import com.garnelor.jallelor.model.CheckBoxField
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties

import androidx.constraintlayout.widget.ConstraintSet
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import label.bindLabel
import app.jallelor.ui.FieldViewBinder

/**
 * The field must be assigned before bind runs; the dispatcher receives the whole model rather than
 * single listeners.
 */
abstract class CheckBoxInputModelBase : EpoxyModelWithHolder<CheckBoxHolder>() {
    var selectionType: String? = null
    var inputRowId: String? = null
    lateinit var field: CheckBoxField
    var onClickListener: JalleLorRowController? = null
    var onValueChangedListener: JalleLorRowController? = null
    var onInputSingleSelectedListener: JalleLorRowController? = null
    /**
     * Cleared at the start of bind and set at its end, so code reached during bind can tell
     * binding apart from a user change. The checked-change listener fired by the initial state is
     * one such case.
     */
    var isBound = false

    // Reads the field without throwing when it has not been set yet.
    protected fun fieldOrNull(): CheckBoxField? = if (this::field.isInitialized) this.field else null

    /**
     * Unlike fieldOrNull, this throws UninitializedPropertyAccessException when field was never
     * assigned, as any lateinit read does.
     */
    fun requireField(): CheckBoxField = field

    override fun bind(holder: CheckBoxHolder) {
        isBound = false
        // Any value other than "fullWidth", including null (which becomes "compact"), gives
        // wrap-content width below.
        val fieldWidth = field.widthType ?: "compact"
        val imgGravity = field.imagePosition ?: "left"
        // Only "left" (also the default) and "right" change ShapeDefaults; any other value leaves
        // whatever gravity and radii an earlier bind stored. The gravity written here is the
        // fallback for the checkbox image, and leftTopRadii is reused as the label's padding
        // below.
        if (imgGravity == "left") {
            ShapeDefaults.gravity = "leftTop"
            ShapeDefaults.leftTopRadii = doubleArrayOf(10.0, 0.0, 0.0, 0.0)
        } else if (imgGravity == "right") {
            ShapeDefaults.gravity = "rightTop"
            ShapeDefaults.leftTopRadii = doubleArrayOf(0.0, 0.0, 10.0, 0.0)
        }
        FieldViewBinder.applyProperties(
            holder.layoutCheckBox,
            field,
            clickListener = null,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(if (fieldWidth == "fullWidth") DefaultDimensionType.ConstraintLayoutMatchParent
                else DefaultDimensionType.WrapContent, null),
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000",
                _padding = ShapeDefaults.insets3,
                _margin = ShapeDefaults.insets4,
                _borderWidthDp = ShapeDefaults.corners3,
                _borderColor = "#dddddd",
                _cornerRadius = ShapeDefaults.corners4
            ),
            null,
            true
        )
        // Only an explicit false picks uncheckedImage; true and null both style the box from
        // checkedImage.
        val image = if (field.setValue == false) field.uncheckedImage else field.checkedImage
        FieldViewBinder.applyProperties(
            holder.checkBox,
            image,
            clickListener = null,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.WrapContent, null),
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000",
                _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _margin = ShapeDefaults.insets7,
                _borderWidthDp = ShapeDefaults.corners5,
                _cornerRadius = ShapeDefaults.corners8,
                _borderColor = "#dddddd"
            ),
            null,
            true
        )
        FieldViewBinder.applyProperties(
            holder.checkboxLabel,
            field.label,
            clickListener = null,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(if (fieldWidth == "fullWidth") {
                    DefaultDimensionType.ConstraintLayoutMatchParent
                } else DefaultDimensionType.WrapContent, null),
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000",
                _padding = ShapeDefaults.leftTopRadii,
                _margin = ShapeDefaults.insets7,
                _borderWidthDp = ShapeDefaults.corners5,
                _cornerRadius = ShapeDefaults.corners8,
                _borderColor = "#dddddd"
            ),
            null,
            true
        )

        // Tapping anywhere on the row flips the checkbox, so the row goes through the same
        // checked-change listener as a direct tap on the box.
        holder.layoutCheckBox.setOnClickListener {
            holder.checkBox.isChecked = !holder.checkBox.isChecked
        }
        // Once bound, a "single" selection reports through selectionChanged and any other through
        // onValueChanged, followed by the field's first click event (CheckChangeDispatcher kind 0).
        holder.checkBox.setOnCheckedChangeListener(CheckChangeDispatcher(this, 0))
        field.apply {
            val textProperties = DefaultTextProperties("#de000000", 14.0f, 2, Int.MAX_VALUE)
            label?.let { bindLabel(holder.checkboxLabel, it, textProperties, null) }
            // setValue wins when present; otherwise defaultValue decides. The listener is already
            // installed, so this assignment reaches it while isBound is still false.
            val value = setValue
            if (value != null) holder.checkBox.isChecked = value
            else holder.checkBox.isChecked = defaultValue
            holder.checkBox.isEnabled = !disabled
            // Stays NO_ID until it is recorded near the end of this block. The image callbacks
            // capture this variable, so a callback that arrives before then skips the staleness
            // check.
            var boundCheckBoxId = View.NO_ID
            // Custom images are used only when both are present. With both set, the inner let
            // returns Glide's target and the fallback is skipped. With checkedImage set but
            // uncheckedImage null, the inner let yields null, the outer let yields null too, and
            // the built-in icons are used.
            checkedImage?.let { checkedImage ->
                uncheckedImage?.let { uncheckedImage ->
                    // Both images are loaded, and the unchecked load starts only after the checked
                    // one has called back.
                    Glide.with(holder.checkBox).load(checkedImage.imageUri ?: checkedImage.url).into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(checkedDrawable: Drawable, transition: Transition<in Drawable>?) {
                            Glide.with(holder.checkBox).load(uncheckedImage.imageUri ?: uncheckedImage.url).into(object : CustomTarget<Drawable>() {
                                override fun onResourceReady(uncheckedDrawable: Drawable, transition: Transition<in Drawable>?) {
                                    // The holder has been bound again since this load started.
                                    if (boundCheckBoxId != View.NO_ID && holder.checkBox.id != boundCheckBoxId) return
                                    val stateList = StateListDrawable()
                                    // StateListDrawable uses the first matching entry and WILD_CARD
                                    // matches every state, so the checked entry must be added first.
                                    stateList.addState(intArrayOf(android.R.attr.state_checked), checkedDrawable)
                                    stateList.addState(StateSet.WILD_CARD, uncheckedDrawable)
                                    // Glide calls back on the UI thread.
                                    holder.checkBox.buttonDrawable = stateList
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {}
                            })
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
                }
            } ?: run {
                // Same checked-first order as the custom images. A resource that fails to resolve
                // is left out of the list.
                val stateList = StateListDrawable()
                AppCompatResources.getDrawable(holder.checkBox.context,
                    R.drawable.svg_check_box_checked_icon)?.let {
                    // SRC_IN keeps the icon's shape and replaces its colour with the parsed one;
                    // the unchecked icon keeps its own colours.
                    it.setColorFilter(FieldViewBinder.parseColorWithAlpha("#7d3985", false), PorterDuff.Mode.SRC_IN)
                    stateList.addState(intArrayOf(android.R.attr.state_checked), it)
                }
                AppCompatResources.getDrawable(holder.checkBox.context,
                    R.drawable.svg_check_box_unchecked_icon)?.let {
                    stateList.addState(StateSet.WILD_CARD, it)
                }
                holder.checkBox.buttonDrawable = stateList
            }
            // Holds the image side first and is later reused for the label's gravity.
            var finalImgGravity = imagePosition ?: "left"
            // Both casts assume the container and the checkbox sit directly inside
            // ConstraintLayouts; any other parent throws ClassCastException.
            val constraintLayout = holder.layoutCheckBox.parent as ConstraintLayout
            holder.checkBox.id = (View.generateViewId())
            // ConstraintSet.clone requires every child to have an id, and new ids are generated on
            // each bind.
            constraintLayout.id = (View.generateViewId())
            val set = ConstraintSet()
            set.clone(constraintLayout)
            // Sides are ConstraintSet constants: 6 start, 7 end, 3 top, 4 bottom. Pinning all four
            // sides lets the bias from applyGravity place the container. applyTo runs only inside
            // applyGravity, so this set reaches the layout only when gravity is present.
            set.connect(holder.layoutCheckBox.id, 6, constraintLayout.id, 6)
            set.connect(holder.layoutCheckBox.id, 7, constraintLayout.id, 7)
            set.connect( holder.layoutCheckBox.id, 3, constraintLayout.id, 3)
            set.connect(holder.layoutCheckBox.id, 4, constraintLayout.id, 4)
            gravity?.let { applyGravity(constraintLayout, set, holder.layoutCheckBox.id, it, BaseViewGravity.CENTER) }
            val constraintLayout2 = holder.checkBox.parent as ConstraintLayout
            holder.checkBox.id = (View.generateViewId())
            // Recorded after the checkbox's last id change in this bind. A later bind of the same
            // holder generates another id, so image callbacks from this bind then return early.
            boundCheckBoxId = holder.checkBox.id
            constraintLayout2.id = (View.generateViewId())
            val set2 = ConstraintSet()
            set2.clone(constraintLayout2)
            // For "right", the checkbox is pinned to the end with its start cleared, and the label
            // runs from the parent's start to the checkbox's start. Every other value, including
            // "left", gives the mirror layout.
            if (finalImgGravity == "right") {
                set2.clear(holder.checkBox.id, 6)
                set2.connect(holder.checkBox.id, 7, constraintLayout2.id, 7)
                set2.connect(holder.checkBox.id, 3, constraintLayout2.id, 3)
                set2.connect(holder.checkBox.id, 4, constraintLayout2.id, 4)
                // Image gravity comes from checkedImage, then uncheckedImage, then the value
                // stored in ShapeDefaults at the top of bind; an empty string counts as absent.
                var actualGravity = ShapeDefaults.gravity
                if (field.checkedImage?.gravity?.isNotEmpty() == true) actualGravity = field.checkedImage!!.gravity!!
                else if (field.uncheckedImage?.gravity?.isNotEmpty() == true) actualGravity = field.uncheckedImage!!.gravity!!
                // With only the end connected horizontally, horizontal bias has no effect, so only
                // the vertical part of the resolved gravity moves the checkbox.
                applyGravity(constraintLayout2, set2, holder.checkBox.id, actualGravity, BaseViewGravity.LEFT_TOP)
                set2.connect(holder.checkboxLabel.id, 6, constraintLayout2.id, 6)
                set2.connect(holder.checkboxLabel.id, 7, holder.checkBox.id, 6)
                set2.connect(holder.checkboxLabel.id, 3, constraintLayout2.id, 3)
                set2.connect(holder.checkboxLabel.id, 4, constraintLayout2.id, 4)
                finalImgGravity = "left"
                // The label uses "left" unless its own gravity is non-empty.
                if (field.label?.gravity?.isNotEmpty() == true) finalImgGravity = field.label!!.gravity!!
                // Each applyGravity call applies the whole set2, so this second call is the one
                // that leaves both views' constraints in place.
                applyGravity(constraintLayout2, set2, holder.checkboxLabel.id, finalImgGravity, BaseViewGravity.LEFT)
            }  else {
                set2.connect(holder.checkBox.id, 6, constraintLayout2.id, 6)
                set2.clear(holder.checkBox.id, 7)
                set2.connect(holder.checkBox.id, 3, constraintLayout2.id, 3)
                set2.connect(holder.checkBox.id, 4, constraintLayout2.id, 4)
                // Here the start is connected and the end cleared, so again only vertical bias
                // moves the checkbox.
                var actualGravity = ShapeDefaults.gravity
                if (field.checkedImage?.gravity?.isNotEmpty() == true) actualGravity = field.checkedImage!!.gravity!!
                else if (field.uncheckedImage?.gravity?.isNotEmpty() == true) actualGravity = field.uncheckedImage!!.gravity!!
                applyGravity(constraintLayout2, set2, holder.checkBox.id, actualGravity, BaseViewGravity.LEFT_TOP)
                set2.connect(holder.checkboxLabel.id, 6, holder.checkBox.id, 7)
                set2.connect(holder.checkboxLabel.id, 7, constraintLayout2.id, 7)
                set2.connect(holder.checkboxLabel.id, 3, constraintLayout2.id, 3)
                set2.connect(holder.checkboxLabel.id, 4, constraintLayout2.id, 4)
                finalImgGravity = "left"
                if (field.label?.gravity?.isNotEmpty() == true) finalImgGravity = field.label!!.gravity!!
                applyGravity(constraintLayout2, set2, holder.checkboxLabel.id, finalImgGravity, BaseViewGravity.LEFT)
            }}
        // Reached only if nothing above throws; until then the model still reads as unbound.
        this.isBound = true
    }

    override fun getDefaultLayout(): Int = R.layout.input_check_box_row_view

    companion object {
        @JvmStatic
        fun applyGravity(layout: ConstraintLayout, constraints: ConstraintSet, viewId: Int, value: String, gravity: BaseViewGravity) {
            when(BaseViewGravity.getType(value, gravity)) {
                BaseViewGravity.LEFT -> {
                    constraints.setHorizontalBias(viewId, 0f)
                    constraints.setVerticalBias(viewId, 0.5f)
                }
                BaseViewGravity.RIGHT -> {
                    constraints.setHorizontalBias(viewId, 1f)
                    constraints.setVerticalBias(viewId, 0.5f)
                }
                BaseViewGravity.CENTER -> {
                    constraints.setHorizontalBias(viewId, 0.5f)
                    constraints.setVerticalBias(viewId, 0.5f)
                }
                BaseViewGravity.TOP -> {
                    constraints.setHorizontalBias(viewId, 0.5f)
                    constraints.setVerticalBias(viewId, 0f)
                }
                BaseViewGravity.BOTTOM -> {
                    constraints.setHorizontalBias(viewId, 0.5f)
                    constraints.setVerticalBias(viewId, 1f)
                }
                BaseViewGravity.LEFT_TOP -> {
                    constraints.setHorizontalBias(viewId, 0f)
                    constraints.setVerticalBias(viewId, 0f)
                }
                BaseViewGravity.LEFT_BOTTOM -> {
                    constraints.setHorizontalBias(viewId, 0f)
                    constraints.setVerticalBias(viewId, 1f)
                }
                BaseViewGravity.RIGHT_TOP -> {
                    constraints.setHorizontalBias(viewId, 1f)
                    constraints.setVerticalBias(viewId, 0f)
                }
                BaseViewGravity.RIGHT_BOTTOM -> {
                    constraints.setHorizontalBias(viewId, 1f)
                    constraints.setVerticalBias(viewId, 1f)
                }

                BaseViewGravity.CENTER_TOP -> {
                    constraints.setHorizontalBias(viewId, 0.5f)
                    constraints.setVerticalBias(viewId, 0f)
                }
                BaseViewGravity.CENTER_BOTTOM -> {
                    constraints.setHorizontalBias(viewId, 0.5f)
                    constraints.setVerticalBias(viewId, 1f)
                }
                BaseViewGravity.CENTER_LEFT -> {
                    constraints.setHorizontalBias(viewId, 0f)
                    constraints.setVerticalBias(viewId, 0.5f)
                }
                BaseViewGravity.CENTER_RIGHT -> {
                    constraints.setHorizontalBias(viewId, 1f)
                    constraints.setVerticalBias(viewId, 0.5f)
                }
            }
            // Runs on every call, so a second call with the same set re-applies every constraint
            // added to it so far.
            constraints.applyTo(layout)
        }
    }

}
