package app.carousel2

import app.jallelor.ui.clearOnClickListener
import com.airbnb.epoxy.EpoxyModelClass

/**
 * Concrete Epoxy model whose unbind clears the listeners on all six views.
 */
@EpoxyModelClass
abstract class RichContentCarouselItemModel : AbstractRichContentCarouselModel() {

    override fun unbind(holder: ImageCaptionItem): Unit = with(holder) {
        parent.clearOnClickListener(null)
        content.clearOnClickListener(null)
        layoutImage.clearOnClickListener(null)
        image3.clearOnClickListener(null)
        description.clearOnClickListener(null)
        imageCaption3.clearOnClickListener(null)
    }

}
