/*
 * Builds a CarouselGridView in code and binds this model's grid settings to it as one Epoxy row.
 * Fluent setters call onMutation and mark the assigned attributes as bits in setProperties, and
 * addTo requires bit 7, which models() sets. A first bind pushes everything through
 * applyProperties. Rebinding over an earlier VerticalCarouselModel sends only the values that
 * differ, such as spanCount, padding or models. equals and hashCode decide whether Epoxy rebinds,
 * and shouldSaveViewState asks Epoxy to keep the view's state.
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
import java.util.BitSet

/**
 * Epoxy model for a vertical carousel laid out as a grid.
 */
class VerticalCarouselModel : EpoxyModel<Any?>(), GeneratedModel<Any?> {

    /**
     * Invoked from handlePostBind. Only whether a listener is present takes part in equals and
     * hashCode.
     */
    var listener: OnModelBoundListener<VerticalCarouselModel, CarouselGridView>? = null

    /**
     * onMutation comes before the assignment, so Epoxy's validation can reject changes made after
     * the model was added.
     */
    fun onBind(listener: OnModelBoundListener<VerticalCarouselModel, CarouselGridView>): VerticalCarouselModel {
        onMutation()
        this.listener = listener
        return this
    }
    /**
     * Required: applyProperties and bind use models!!. Setting this property directly leaves bit 7
     * clear, so addTo would still throw.
     */
    var models: List<EpoxyModel<*>>? = null

    // tracks which attributes have been assigned
    val setProperties = BitSet(8)

    /**
     * Sent with setSpanCount on every full bind; on a rebind it is sent only when it changes.
     */
    var spanCount: Int = 0
    var hasFixedSize: Boolean = false

    /**
     * Fallback padding: applyProperties uses it when bits 4 to 6 are all clear, so the default
     * sends -1.
     */
    var paddingDp: Int = -1
    var padding: Carousel.Padding? = null

    /**
     * Sets bit 7, the bit addTo checks before accepting the model.
     */
    fun models(models: List<EpoxyModel<*>>): VerticalCarouselModel {
        setProperties.set(7)
        onMutation()
        this.models = models
        return this
    }

    /**
     * Makes the Padding object the active padding source by setting bit 6 and clearing the
     * resource and dp bits 4 and 5.
     */
    fun padding(padding: Carousel.Padding?): VerticalCarouselModel {
        setProperties.set(6)
        setProperties.clear(4)
        setProperties.clear(5)
        onMutation()
        this.padding = padding
        return this
    }

    /**
     * Diff bind against the model last bound to this view. A model of another type cannot be
     * diffed, so everything is applied.
     */
    override fun bind(data: Any, previouslyBoundModel: EpoxyModel<*>) {
        val view = data as CarouselGridView
        if (previouslyBoundModel !is VerticalCarouselModel) {
            applyProperties(view)
            return
        }

        // Padding is left untouched when bit 4 is set. A Padding object is always applied when the
        // earlier model used another source. With no bit set here, the view is reset to paddingDp
        // only if the earlier model had chosen a source.
        if (!setProperties.get(4)) {
            if (setProperties.get(5)) {
                if (paddingDp != previouslyBoundModel.paddingDp) {
                    view.setPaddingDp(paddingDp)
                }
            } else if (setProperties.get(6)) {

                if (previouslyBoundModel.setProperties.get(6)) {
                    if (padding != previouslyBoundModel.padding) {
                        view.setPadding(padding)
                    }
                } else {
                    view.setPadding(padding)
                }
            } else if (previouslyBoundModel.setProperties.get(4) || previouslyBoundModel.setProperties.get(5) || previouslyBoundModel.setProperties.get(6)) {
                view.setPaddingDp(paddingDp)
            }
        }
        if (hasFixedSize != previouslyBoundModel.hasFixedSize) {
            view.setHasFixedSize(hasFixedSize)
        }
        if (setProperties.get(2)) {
            val tempNumViewsToShowOnScreen: Float = 0.0f
            if (0.0f.compareTo(tempNumViewsToShowOnScreen) != 0) {
                view.setNumViewsToShowOnScreen(0.0f)
            }
        } else if (!setProperties.get(3)) {
            // Resets the view to 0.0f views on screen when this model sets neither bit 2 nor 3 but
            // the earlier model set one.
            if (previouslyBoundModel.setProperties.get(2) || previouslyBoundModel.setProperties.get(3)) {
                view.setNumViewsToShowOnScreen(0.0f)
            }
        }
        if (spanCount != previouslyBoundModel.spanCount) {
            view.setSpanCount(spanCount)
        }
        // Nested lists are compared element by element. Any change replaces the whole list on the
        // view.
        if (models != previouslyBoundModel.models) {
            view.setModels(models!!)
        }

    }

    /**
     * First bind with no earlier model, so every property is set.
     */
    override fun bind(data: Any) {
        applyProperties(data as CarouselGridView)
    }

    // notifies the listener and checks that the model was not changed while binding
    override fun handlePostBind(data: Any?, position: Int) {
        val view = data as CarouselGridView
        // The listener receives this model, the bound view and the adapter position.
        listener?.onModelBound(this, view, position)
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
    }

    override fun onViewAttachedToWindow(data: Any) {
        val view = data as CarouselGridView
    }

    override fun onViewDetachedFromWindow(data: Any) {
        val view = data as CarouselGridView
    }

    /**
     * Fails with this message if the model changed between being added and being bound.
     */
    override fun handlePreBind(viewHolder: EpoxyViewHolder, data: Any?, position: Int) {
        val view = data as CarouselGridView
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position)
    }

    // releases the nested controller and adapter of the view
    override fun unbind(data: Any) {
        val view = data as CarouselGridView
        view.clear()
    }

    /**
     * super.addTo and the debug registration run before the required-models check.
     */
    override fun addTo(controller: EpoxyController) {
        super.addTo(controller)
        addWithDebugValidation(controller)

        if (!setProperties.get(7)) {
            throw IllegalStateException("A value is required for setModels")
        }
    }

    /**
     * Full-width view with a height that wraps its content.
     */
    override fun buildView(parent: ViewGroup): View {
        var carouselView: CarouselGridView = CarouselGridView(parent.context)
        carouselView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return carouselView
    }

    override fun getDefaultLayout(): Int {
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")
    }

    /**
     * Returns the first argument as is. Epoxy passes the total span count there, so the grid takes
     * the whole row.
     */
    override fun getSpanSize(i: Int, position: Int, itemCount: Int): Int {
        return i
    }

    override fun getViewType(): Int {
        return 0
    }

    override fun id(sequence: CharSequence?): EpoxyModel<Any?> {
        super.id(sequence)
        return this
    }

    fun id(s: String?): VerticalCarouselModel {
        super.id(s)
        return this
    }


    /**
     * Asks Epoxy to save and restore this view's state, keyed by the model id.
     */
    override fun shouldSaveViewState(): Boolean {
        return true
    }

    /**
     * Besides super.equals, it compares spanCount, hasFixedSize, the padding values and models.
     * The listener counts only by presence.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }

        if (other !is VerticalCarouselModel) {
            return false
        }

        if (!super.equals(other)) {
            return false
        }

        val that = other as VerticalCarouselModel?
        if ((listener == null) != (that!!.listener == null)) {
            return false
        }

        if (spanCount != that.spanCount) {
            return false
        }
        if (hasFixedSize != that.hasFixedSize) {
            return false
        }
        val tempNumViewsToShowOnScreen: Float = 0.0f
        if (0.0f.compareTo(tempNumViewsToShowOnScreen) != 0) {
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
     * Kept in step with equals. Constant attributes add fixed zeros, and the listener adds 1 or 0.
     */
    override fun hashCode(): Int {
        var result: Int = super.hashCode()
        result = 31 * result + (if (listener != null) 1 else 0)
        result = 31 * result + 0
        result = 31 * result + 0
        result = 31 * result + 0
        result = 31 * result + spanCount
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
        return ("VerticalCarouselModel_{"
                + "spanCount_Int=" + spanCount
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
     * Sets every attribute so that nothing carries over from a recycled view. Padding precedence
     * is bit 4 (resource 0), then bit 5, then bit 6, else paddingDp.
     */
    private fun applyProperties(view: CarouselGridView) {

        if (setProperties.get(4)) {
            view.setPaddingRes(0)
        } else if (setProperties.get(5)) {
            view.setPaddingDp(paddingDp)
        } else if (setProperties.get(6)) {
            view.setPadding(padding)
        } else {
            view.setPaddingDp(paddingDp)
        }
        view.setHasFixedSize(hasFixedSize)
        if (setProperties.get(2)) {
            view.setNumViewsToShowOnScreen(0.0f)
        } else if (setProperties.get(3)) {
            view.setInitialPrefetchItemCount(0)
        } else {
            view.setNumViewsToShowOnScreen(0.0f)
        }
        view.setSpanCount(spanCount)
        view.setModels(models!!)
    }

}
