/*
 * Binds one carousel button item into a CarouselButtonItem holder for Epoxy. bind picks styles for
 * the container, button and label from the item's layout type and applies them with the listener
 * through FieldViewBinder. It then shows or hides the label and the two optional icons. item and
 * onClickListener must be set before bind, and carouselBackgroundColor is needed too, because each
 * one's read throws UninitializedPropertyAccessException when it is null. equals and hashCode
 * cover all three fields, so the pre-bind and post-bind checks can detect a model changed after it
 * was added.
 */
package app.carousel2

import com.airbnb.epoxy.EpoxyModelWithHolder
import com.airbnb.epoxy.GeneratedModel
import android.view.ViewParent
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import android.view.View
import app.jallelor.ui.FieldViewBinder
import app.base.ModelHolder
import label.bindLabel
import listeners.ClickListener
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.ButtonCarouselItem
import com.garnelor.jallelor.model.CarouselLayoutType
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.ImageField
import com.garnelor.jallelor.model.LabelField

class ButtonCarouselItemModel : EpoxyModelWithHolder<CarouselButtonItem>(), GeneratedModel<CarouselButtonItem>
{
    /**
     * Sets the Epoxy id from a string key and returns nothing, unlike id(CharSequence), which
     * returns the model for chaining.
     */
    public fun setId(key: String)
    {
        super.id(key)
    }
    /**
     * Passed to every applyProperties call in bind and read through getOnClickListener.
     * getOnClickListener returns it as a ClickListener, so JalleLorRowController must be
     * assignable to ClickListener.
     */
    @JvmField
    var onClickListener : JalleLorRowController? = null
    /**
     * Holds the button, its label and icons, and the layout type. bind reads it only through
     * getItem, so a null value fails at bind time, not when it is assigned.
     */
    @JvmField
    var item : ButtonCarouselItem? = null
    /**
     * Color passed to applyProperties for the outer layout only. The icons use the item's own
     * backgroundColor, and the button and label get null.
     */
    @JvmField
    var carouselBackgroundColor : String? = null
    /**
     * Runs after bind. validateStateHasNotChangedSinceAdded fails if any field changed during the
     * bind call, so bind and the helpers it calls must not write to these fields.
     */
    override fun handlePostBind(obj: CarouselButtonItem, position: Int)
    {
        val holder : CarouselButtonItem? = obj as CarouselButtonItem?
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
    }

    /**
     * Applies the same check to the span between addTo and bind, catching a field written after
     * the model was handed to the controller.
     */
    override fun handlePreBind(viewHolder: EpoxyViewHolder, obj: CarouselButtonItem, position: Int)
    {
        val holder : CarouselButtonItem? = obj as CarouselButtonItem?
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position)
    }

    override fun addTo(controller: EpoxyController)
    {
        super.addTo(controller)
        // Runs after super.addTo so the model is registered before its added state is recorded.
        // The validate calls in the bind hooks compare against that recorded state, which is why
        // equals and hashCode must include every field.
        addWithDebugValidation(controller)
    }

    override fun bind(boundHolder: CarouselButtonItem)
    {
        val holder : CarouselButtonItem = boundHolder as CarouselButtonItem
        // Both reads happen before any view is touched, so a missing item or listener throws with
        // the holder unchanged.
        val item : ButtonCarouselItem = getItem()
        val klistener : ClickListener = getOnClickListener()
        var layout : DefaultProperties;
        var button : DefaultProperties;
        var label : DefaultProperties;

        // Only the outer layout's size depends on the layout type. A grid item wraps its width and
        // matches its parent's height, and a list item matches width and wraps height; all other
        // style values are the same in both branches.
        when (getItem().layoutType)
        {
            CarouselLayoutType.GridType ->
            {
                 layout = DefaultProperties(
                     DefaultDimension(DefaultDimensionType.WrapContent, null), // width
                     DefaultDimension(DefaultDimensionType.MatchParent, null), // height
                     _backgroundColor = "#00000000",
                     _padding = CornerDefaults.doubleZero1,
                     _margin = CornerDefaults.doubleZero2,
                     _borderWidthDp = CornerDefaults.floatZero3,
                     _borderColor = "#8eab10",
                     _cornerRadius = CornerDefaults.floatZero4
                )
            }
            CarouselLayoutType.ListType ->
            {
                layout = DefaultProperties(
                    DefaultDimension(DefaultDimensionType.MatchParent, null), // width
                    DefaultDimension(DefaultDimensionType.WrapContent, null), // height
                    _backgroundColor = "#00000000",
                    _padding = CornerDefaults.doubleZero1,
                    _margin = CornerDefaults.doubleZero2,
                    _borderWidthDp = CornerDefaults.floatZero3,
                    _borderColor = "#8eab10",
                    _cornerRadius = CornerDefaults.floatZero4
                )
            }
        }

        // Read after the layout style is built but before any view is styled, so a null color
        // throws with the holder still untouched.
        val backgroundColor : String = carouselBackgroundColor?: throw UninitializedPropertyAccessException("lateinit property carouselBackgroundColor has not been initialized")
        // The outer container gets the whole item as its field. The button, label and icon calls
        // below pass sub-fields of the item.
        FieldViewBinder.applyProperties(holder.layoutParent, item, klistener, layout, backgroundColor, true)

        // Both branches build the same button and label styles. A change meant for one layout type
        // must be made in the matching branch only.
        when (getItem().layoutType)
        {
            CarouselLayoutType.GridType ->
            {
                button = DefaultProperties(
                    DefaultDimension(DefaultDimensionType.WrapContent, null), // width
                    DefaultDimension(DefaultDimensionType.WrapContent, null), // height
                    _backgroundColor = "#a5c711",
                    _padding = CornerDefaults.doubleZero9,
                    _margin = CornerDefaults.doubleZero10,
                    _borderWidthDp = CornerDefaults.floatZero11,
                    _borderColor = "#8eab10",
                    _cornerRadius = CornerDefaults.floatSeven12
                )
                label = DefaultProperties(
                    DefaultDimension(DefaultDimensionType.WrapContent, null), // width
                    DefaultDimension(DefaultDimensionType.WrapContent, null), // height
                    _backgroundColor = "#00000000",
                    _padding = CornerDefaults.doubleZero13,
                    _margin = CornerDefaults.doubleZero14,
                    _borderWidthDp = CornerDefaults.floatZero15,
                    _borderColor = "#8eab10",
                    _cornerRadius = CornerDefaults.floatZero16
                )
            }
            CarouselLayoutType.ListType ->
            {
                button = DefaultProperties(
                    DefaultDimension(DefaultDimensionType.WrapContent, null), // width
                    DefaultDimension(DefaultDimensionType.WrapContent, null), // height
                    _backgroundColor = "#a5c711",
                    _padding = CornerDefaults.doubleZero9,
                    _margin = CornerDefaults.doubleZero10,
                    _borderWidthDp = CornerDefaults.floatZero11,
                    _borderColor = "#8eab10",
                    _cornerRadius = CornerDefaults.floatSeven12
                )
                label = DefaultProperties(
                    DefaultDimension(DefaultDimensionType.WrapContent, null), // width
                    DefaultDimension(DefaultDimensionType.WrapContent, null), // height
                    _backgroundColor = "#00000000",
                    _padding = CornerDefaults.doubleZero13,
                    _margin = CornerDefaults.doubleZero14,
                    _borderWidthDp = CornerDefaults.floatZero15,
                    _borderColor = "#8eab10",
                    _cornerRadius = CornerDefaults.floatZero16
                )
            }
        }

        // The button container is styled with the item's button field and a null background color,
        // so its color comes from the style defaults.
        FieldViewBinder.applyProperties(
            holder.layoutButton,
            getItem().button,
            getOnClickListener(),
            button,
            null,
            true
        )

        // Runs before the null check below, so button.label is passed to applyProperties even when
        // it is null and the label view is later hidden.
        FieldViewBinder.applyProperties(
            holder.tvLabel,
            getItem().button.label,
            getOnClickListener(),
            label,
            null,
            true
        )

        val labelField : LabelField? = getItem().button.label
        // A present label is bound with fixed default text properties; a null label sets the text
        // view to GONE.
        if (labelField != null)
        {
            bindLabel(holder.tvLabel, labelField, DefaultTextProperties("#ffffff", 14.0f, 4, Int.MAX_VALUE), null)
        }
        else holder.tvLabel.visibility = View.GONE

        val leftIcon : ImageField? = getItem().button.leftIcon
        // Each icon is set VISIBLE explicitly when present. A holder reused from an earlier bind
        // whose item lacked that icon may still be GONE.
        if (leftIcon != null)
        {
            // Icons are fixed at 24 by 24, and their background color comes from the item rather
            // than from the carousel color.
            FieldViewBinder.applyProperties(
                holder.ivLeft,
                leftIcon,
                getOnClickListener(),
                DefaultProperties(
                    DefaultDimension(DefaultDimensionType.FixedValue, 24),
                    DefaultDimension(DefaultDimensionType.FixedValue, 24),
                        _backgroundColor = "#00000000",
                        _padding = CornerDefaults.doubleTen5,
                        _margin = CornerDefaults.doubleZero6,
                        _borderWidthDp = CornerDefaults.floatZero7,
                        _borderColor = "#dddddd",
                        _cornerRadius = CornerDefaults.floatFour8
                ),
                getItem().backgroundColor,
                true
            )

            holder.ivLeft.visibility = View.VISIBLE
            // The image is bound only after the view is made visible and styled.
            FieldViewBinder.bindImageField(holder.ivLeft, leftIcon)
        }
        else holder.ivLeft.visibility = View.GONE

        val rightIcon : ImageField? = getItem().button.rightIcon
        // Mirrors the left icon: same fixed size and style, shown when present and set to GONE
        // otherwise.
        if (rightIcon != null) {
            FieldViewBinder.applyProperties(
                holder.ivRight,
                rightIcon,
                getOnClickListener(),
                DefaultProperties(
                    DefaultDimension(DefaultDimensionType.FixedValue, 24),
                    DefaultDimension(DefaultDimensionType.FixedValue,24),
                    _backgroundColor = "#00000000",
                    _padding = CornerDefaults.doubleTen5,
                    _margin = CornerDefaults.doubleZero6,
                    _borderWidthDp = CornerDefaults.floatZero7,
                    _borderColor = "#dddddd",
                    _cornerRadius = CornerDefaults.floatFour8
                ),
                getItem().backgroundColor,
                true
            )
            holder.ivRight.visibility = View.VISIBLE
            FieldViewBinder.bindImageField(holder.ivRight, rightIcon)
        }
        else holder.ivRight.visibility = View.GONE
    }

    /**
     * Adds null-aware comparisons of the three fields to Epoxy's base equality. The listener and
     * item are compared with equals, not by identity.
     */
    override fun equals(other: Any?): Boolean
    {
        if (other === this) return true
        if (other !is ButtonCarouselItemModel) return false
        if (!super.equals(other)) return false
        val d = other
        if (this.onClickListener != null)
        {
            if (this.onClickListener != d.onClickListener) return false
        } else if (d.onClickListener != null) return false

        if (this.item != null)
        {
            if (this.item != d.item) return false
        } else if (d.item != null) return false

        if ((carouselBackgroundColor != null))
        {
            if (carouselBackgroundColor != d.carouselBackgroundColor) return false
        } else if ((d.carouselBackgroundColor != null)) return false

        return true
    }

    override fun hashCode(): Int
    {
        // Combines the base hash with each field's hash, counting null as 0, and relies on Int
        // wrapping. For example, a base hash of 1 with all fields null gives 28629151, then
        // 887503681, then 27512614111, which wraps to 1742810335.
        var result = super.hashCode() * 28629151
        result = 31 * (result + (if ((this.onClickListener != null)) this.onClickListener.hashCode() else 0))
        result = 31 * (result + (if ((this.item != null)) this.item.hashCode() else 0))
        result = result + (if ((carouselBackgroundColor != null)) carouselBackgroundColor.hashCode() else 0)
        return result
    }

 /**
  * Layout resource that Epoxy inflates for this model when no other layout is set.
  */
 override fun getDefaultLayout() : Int = 2131558472

 /**
  * Returns this so the call can be chained like the other Epoxy id setters.
  */
 override fun id(key: CharSequence?): EpoxyModel<CarouselButtonItem> 
 {
    super.id(key)
    return this
 }

 override fun onViewAttachedToWindow(obj: CarouselButtonItem)
 {
    val holder : CarouselButtonItem? = obj as CarouselButtonItem?

 }

 override fun onViewDetachedFromWindow(obj: CarouselButtonItem)
 {
    val holder : CarouselButtonItem? = obj as CarouselButtonItem?

 }

 /**
  * Lists the three fields, then appends the base model's string.
  */
 override fun toString() : String = "ButtonCarouselItemModel_{onClickListener=" + onClickListener + ", item=" + item + ", carouselBackgroundColor=" + carouselBackgroundColor + "}" + super.toString()

 /**
  * Passes null to setBalloonOnClick for the same five views that bind styles with the listener, so
  * a reused holder keeps no handler from this model.
  */
 override fun unbind(boundHolder: CarouselButtonItem)
 {
     val holder : CarouselButtonItem = boundHolder as CarouselButtonItem
     FieldViewBinder.setBalloonOnClick(holder.layoutParent, null)
     FieldViewBinder.setBalloonOnClick(holder.layoutButton, null)
     FieldViewBinder.setBalloonOnClick(holder.tvLabel, null)
     FieldViewBinder.setBalloonOnClick(holder.ivLeft, null)
     FieldViewBinder.setBalloonOnClick(holder.ivRight, null)
 }

 /**
  * The parent is not used. The holder starts empty, and Epoxy attaches its views after creation.
  */
 override fun createNewHolder(parent: ViewParent): CarouselButtonItem = CarouselButtonItem()

 /**
  * Stands in for a lateinit read: a null item throws UninitializedPropertyAccessException with the
  * same message style as Kotlin's own.
  */
 fun getItem() : ButtonCarouselItem = item ?: throw UninitializedPropertyAccessException("lateinit property item has not been initialized")

 /**
  * Same null check for the listener; bind calls it once per view styled.
  */
 fun getOnClickListener() : ClickListener = onClickListener ?: throw UninitializedPropertyAccessException("lateinit property onClickListener has not been initialized")
}
