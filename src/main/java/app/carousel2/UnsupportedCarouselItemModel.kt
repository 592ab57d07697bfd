/*
 * A fallback Epoxy model that writes "Unsupported Type : " and the item's type into the holder's
 * text view; because bind only sets text, unbind has nothing to reset.
 */
package app.carousel2

import android.annotation.SuppressLint

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.jallelor.model.CarouselItem

@SuppressLint("MissingSuperCall")
@EpoxyModelClass(layout = 2131558478)
abstract class UnsupportedCarouselItemModel : EpoxyModelWithHolder<TextItem>() {

    @EpoxyAttribute
    lateinit var item: CarouselItem

    override fun bind(holder: TextItem) {
        holder.text.text = "Unsupported Type : ${item.type}"
    }

    override fun unbind(holder: TextItem) {
        // nothing to reset
    }

}
