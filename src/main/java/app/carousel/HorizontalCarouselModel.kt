/*
 * Builds a CarouselView in code and pushes this model's settings onto it as one Epoxy row. The
 * fluent setters record each assigned attribute as a bit in setProperties and call onMutation
 * before changing anything, and addTo requires the models bit. The first bind runs
 * applyProperties, which sets every attribute on the view. Rebinding over an earlier
 * HorizontalCarouselModel compares fields and calls only the setters whose values differ. equals
 * and hashCode tell Epoxy whether the row changed, and unbind clears the view.
 */
package app.carousel

import com.airbnb.epoxy.OnModelBoundListener
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.GeneratedModel
import com.airbnb.epoxy.EpoxyModel
import android.view.View
import android.view.ViewGroup
import com.garnelor.jallelor.model.CarouselPageIndicator
import java.util.BitSet

/**
 * Epoxy model for a horizontal carousel with an optional page indicator.
 */
class HorizontalCarouselModel : EpoxyModel<Any?>(), GeneratedModel<Any?> {

    /**
     * Called from handlePostBind after each bind, and only if set. equals and hashCode check only
     * whether a listener is present, not which one it is.
     */
    var listener: OnModelBoundListener<HorizontalCarouselModel, CarouselView>? = null

    /**
     * onMutation runs before the assignment so Epoxy's validation can catch changes made after the
     * model was added to a controller.
     */
    fun onBind(listener: OnModelBoundListener<HorizontalCarouselModel, CarouselView>): HorizontalCarouselModel {
        onMutation()
        this.listener = listener
        return this
    }

    /**
     * Required: applyProperties and bind dereference it with !!. Assigning the property directly
     * does not set bit 8, so addTo still throws unless models() was called.
     */
    var models: List<EpoxyModel<*>>? = null

    // tracks which attributes have been assigned
    val setProperties = BitSet(9)

    /**
     * Sent to the view on a full bind; on a rebind it is sent only when it differs from the
     * earlier model's value.
     */
    var localSnap: Boolean = false

    /**
     * A rebind calls setIndicator only when the value goes from null to non-null or the reverse.
     * equals likewise compares only whether it is null.
     */
    var indicator: CarouselPageIndicator? = null

    var hasFixedSize: Boolean = false

    /**
     * With no padding bit set, applyProperties passes this value to setPaddingDp, so a model that
     * never chose padding sends -1.
     */
    var paddingDp: Int = -1

    var padding: Carousel.Padding? = null

    fun models(models: List<EpoxyModel<*>>): HorizontalCarouselModel {
        setProperties.set(8)
        onMutation()
        this.models = models
        return this
    }

    /**
     * Sets bit 7 and clears bits 5 and 6, so the Padding object becomes the only active padding
     * source. bind and applyProperties test bits 5, 6 and 7 in that order.
     */
    fun padding(padding: Carousel.Padding?): HorizontalCarouselModel {
        setProperties.set(7)
        setProperties.clear(5)
        setProperties.clear(6)
        onMutation()
        this.padding = padding
        return this
    }

    /**
     * Incremental bind used when the view was last bound to previouslyBoundModel. A model of
     * another type gives no usable baseline, so every property is applied.
     */
    override fun bind(data: Any, previouslyBoundModel: EpoxyModel<*>) {
        val view = data as CarouselView
        if (previouslyBoundModel !is HorizontalCarouselModel) {
            applyProperties(view)
            return
        }

        // When bit 7 is set but the earlier model used another padding source, the padding is
        // always applied. When no bit is set here but the earlier model had one, the view is reset
        // to paddingDp. For example, an earlier padding() followed by none here leads to
        // setPaddingDp(-1).
        if (!setProperties.get(5)) {
            if (setProperties.get(6)) {
                if (paddingDp != previouslyBoundModel.paddingDp) {
                    view.setPaddingDp(paddingDp)
                }
            } else if (setProperties.get(7)) {
                if (previouslyBoundModel.setProperties.get(7)) {
                    if (padding != previouslyBoundModel.padding) {
                        view.setPadding(padding)
                    }
                } else {
                    view.setPadding(padding)
                }
            } else if (previouslyBoundModel.setProperties.get(5) || previouslyBoundModel.setProperties.get(6) || previouslyBoundModel.setProperties.get(7)) {
                view.setPaddingDp(paddingDp)
            }
        }
        if (hasFixedSize != previouslyBoundModel.hasFixedSize) {
            view.setHasFixedSize(hasFixedSize)
        }
        if (setProperties.get(3)) {
            val tempNumViewsToShowOnScreen: Float = 0.0f
            if (0.0f.compareTo(tempNumViewsToShowOnScreen) != 0 ) {
                view.setNumViewsToShowOnScreen(0.0f)
            }
        } else if (!setProperties.get(4)) {
            // If neither bit 3 nor bit 4 is set here but the earlier model set either one, the
            // view goes back to 0.0f views on screen.
            if (previouslyBoundModel.setProperties.get(3) || previouslyBoundModel.setProperties.get(4)) {
                view.setNumViewsToShowOnScreen(0.0f)
            }
        }
        if (localSnap != previouslyBoundModel.localSnap) {
            view.setLocalSnap(localSnap)
        }
        // List equality compares each nested model with its equals. Any difference replaces the
        // whole list on the view.
        if (models != previouslyBoundModel.models) {
            view.setModels(models!!)
        }
        if ((indicator == null) != (previouslyBoundModel.indicator == null)) {
            view.setIndicator(indicator)
        }
    }

    /**
     * Full bind used when there is no earlier model to compare against.
     */
    override fun bind(data: Any) {
        applyProperties(data as CarouselView)
    }

    // notifies the listener and checks that the model was not changed while binding
    override fun handlePostBind(data: Any?, position: Int) {
        val view = data as CarouselView
        // Passes the listener this model, the bound view and the adapter position.
        listener?.onModelBound(this, view, position)
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
    }

    override fun onViewAttachedToWindow(data: Any) {
        val view = data as CarouselView
    }

    override fun onViewDetachedFromWindow(data: Any) {
        val view = data as CarouselView
    }

    /**
     * Runs before binding, so a model changed after being added fails with this message.
     */
    override fun handlePreBind(viewHolder: EpoxyViewHolder, data: Any?, position: Int) {
        val view = data as CarouselView
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position)
    }

    // releases the nested controller and adapter of the view
    override fun unbind(data: Any) {
        val view = data as CarouselView
        view.clear()
    }

    /**
     * The required-models check runs only after the model has been added to the controller.
     */
    override fun addTo(controller: EpoxyController) {
        super.addTo(controller)
        addWithDebugValidation(controller)

        if (!setProperties.get(8)) {
            throw IllegalStateException("A value is required for setModels")
        }
    }

    /**
     * The view spans the parent's width, and its height wraps its content.
     */
    override fun buildView(parent: ViewGroup): View {
        var carouselView: CarouselView = CarouselView(parent.context)
        carouselView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return carouselView
    }

    override fun getDefaultLayout(): Int {
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")
    }

    /**
     * Returns the first argument unchanged. Epoxy passes the total span count there, so the
     * carousel fills a full row.
     */
    override fun getSpanSize(i: Int, position: Int, itemCount: Int): Int{
        return i
    }

    override fun getViewType(): Int {
        return 0
    }

    override fun id(sequence: CharSequence?): EpoxyModel<Any?> {
        super.id(sequence)
        return this
    }

    fun id(s: String?): HorizontalCarouselModel {
        super.id(s)
        return this
    }


    /**
     * super.equals covers the base model state, such as the id. Attributes that have no field here
     * are compared as constant 0.0f, which always match.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }

        if (other !is HorizontalCarouselModel) {
            return false
        }

        if (!super.equals(other)) {
            return false
        }

        val that = other as HorizontalCarouselModel?
        if ((listener == null) != (that!!.listener == null)) {
            return false
        }
        if ((indicator == null) != (that.indicator == null)) {
            return false
        }
        if (hasFixedSize != that.hasFixedSize) {
            return false
        }
        if (localSnap != that.localSnap) {
            return false
        }
        val tempNumViewsToShowOnScreen: Float = 0.0f
        if (0.0f.compareTo(tempNumViewsToShowOnScreen) != 0 ) {
            return false
        }
        if (paddingDp != that.paddingDp) {
            return false
        }
        if (padding != that.padding) {
            return false
        }
        if (models != that.models) {
            return false
        }
        return true
    }

    /**
     * Mirrors equals, so equal models hash alike. Fixed zero terms stand for constant attributes.
     * listener and indicator add only 1 or 0 for present or absent, and the float term evaluates
     * to 0.
     */
    override fun hashCode(): Int {
        var result: Int = super.hashCode()
        result = 31 * result + (if (listener != null) 1 else 0)
        result = 31 * result + 0
        result = 31 * result + 0
        result = 31 * result + 0
        result = 31 * result + (if (indicator == null) 0 else 1)
        result = 31 * result + if (hasFixedSize) 1 else 0
        result = 31 * result + (+0.0f).compareTo(0.0f).hashCode()
        result = 31 * result + 0
        result = 31 * result + 0
        result = 31 * result + paddingDp
        result = 31 * result + (padding?.hashCode() ?: 0)
        result = 31 * result + (models?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return ("HorizontalCarouselModel_{"
                + "localSnap_Boolean=" + localSnap
                + ", indicator_CarouselPageIndicator=" + indicator
                + ", hasFixedSize_Boolean=" + hasFixedSize
                + ", numViewsToShowOnScreen_Float=0.0"
                + ", initialPrefetchItemCount_Int=0"
                + ", paddingRes_Int=0"
                + ", paddingDp_Int=" + paddingDp
                + ", padding_Padding=" + padding
                + ", models_List=" + models
                + "}"
                + super.toString())
    }

    /**
     * Calls every setter so that a recycled view keeps nothing from its previous model. Padding
     * precedence is bit 5 (resource 0), then bit 6 (paddingDp), then bit 7 (Padding), else
     * paddingDp.
     */
    private fun applyProperties(view: CarouselView) {

        if (setProperties.get(5)) {
            view.setPaddingRes(0)
        } else if (setProperties.get(6)) {
            view.setPaddingDp(paddingDp)
        } else if (setProperties.get(7)) {
            view.setPadding(padding)
        } else {
            view.setPaddingDp(paddingDp)
        }
        view.setHasFixedSize(hasFixedSize)
        if (setProperties.get(3)) {
            view.setNumViewsToShowOnScreen(0.0f)
        } else if (setProperties.get(4)) {
            view.setInitialPrefetchItemCount(0)
        } else {
            view.setNumViewsToShowOnScreen(0.0f)
        }
        view.setLocalSnap(localSnap)
        view.setModels(models!!)
        view.setIndicator(indicator)
    }

}
