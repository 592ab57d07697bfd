/*
 * Registers the rich-content carousel model with Epoxy, reusing the inherited bind and adding an
 * unbind.
 */
package app.carousel2

import app.jallelor.ui.FieldViewBinder
import com.airbnb.epoxy.EpoxyModelClass

@EpoxyModelClass
abstract class RichContentCarouselItemModel : AbstractRichContentCarouselModel() {

    /**
     * Passes null to clear clicks on all six views that bind styles.
     */
    override fun unbind(holder: ImageCaptionItem): Unit = with(holder) {
        FieldViewBinder.setBalloonOnClick(parent, null)
        FieldViewBinder.setBalloonOnClick(content, null)
        FieldViewBinder.setBalloonOnClick(layoutImage, null)
        FieldViewBinder.setBalloonOnClick(image, null)
        FieldViewBinder.setBalloonOnClick(description, null)
        FieldViewBinder.setBalloonOnClick(imageCaption, null)
    }

}
