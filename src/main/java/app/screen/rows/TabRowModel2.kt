/*
 * Variant of TabRowModel using the item_tab layout. Its unbind, after the parent's, clears the
 * click handlers on the row, tab layout and text views.
 */
package app.screen.rows

import com.garnelor.jallelor.R
import app.jallelor.ui.FieldViewBinder
import com.airbnb.epoxy.EpoxyModelClass

@EpoxyModelClass
abstract class TabRowModel2 : TabRowModel(R.layout.item_tab) {

    override fun unbind(holder: TabLayoutHolder) {
        super.unbind(holder)
        FieldViewBinder.setBalloonOnClick(holder.row, null)
        FieldViewBinder.setBalloonOnClick(holder.tabLayout, null)
        FieldViewBinder.setBalloonOnClick(holder.text, null)
    }

}
