/*
 * Shows the bottom sheet's placeholder view only while the list is scrolled off its first item,
 * checking the first fully visible position on every scroll event.
 */
package app.chart

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnelor.jallelor.view.JalleLorBottomSheet

class BottomSheetScrollListener(
    val bottomSheet: JalleLorBottomSheet,
    val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val dialog = this.bottomSheet
        val visibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()

        val expandableView = dialog.placeholderView
        // If no item is fully visible, the position is RecyclerView.NO_POSITION, so the
        // placeholder is shown.
        if (visibleItemPosition == 0) {
            expandableView?.visibility = View.GONE
        } else {
            expandableView?.visibility = View.VISIBLE
        }
        super.onScrolled(recyclerView, dx, dy)
    }
}
