/*
 * Waits 100 ms, then on the main thread sets the top and bottom margins of one anchor view from
 * the heights of views that the presenter exposes. The top margin adds the app bar and sticky
 * header card heights. The bottom margin depends on the presenter's footer type. Heights are read
 * only after the delay, so views laid out within that time contribute their measured size.
 */
package app.jallelor.ui

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.garnelor.jallelor.model.FooterBar
import com.garnelor.jallelor.model.FooterPanel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DelayedLayoutUpdate(
    private val anchorView: View,
    private val presenter: JalleLorBaseFragment
) {
    /**
     * A suspend function, so the caller must run it in a coroutine; the layout change still
     * happens on Main whatever dispatcher the caller uses.
     */
    suspend fun run() {
        delay(100L)
        // Places the anchor view below the visible header cards and above the footer.
        withContext(Dispatchers.Main) {
            val currentLayoutParams = anchorView.layoutParams
            if (currentLayoutParams != null) {
                // A header view counts only when it is not GONE, so an INVISIBLE view still adds
                // its height, and a null view adds 0.
                val topInset =
                    if (presenter.getAppBarLayout()?.visibility != View.GONE) presenter.getAppBarLayout()?.height ?: 0
                    else 0

                val bottomInset =
                    if (presenter.getStickyHeaderCard()?.visibility != View.GONE) presenter.getStickyHeaderCard()?.height ?: 0
                    else 0

                val totalTopInset = topInset + bottomInset
                val footerInset = presenter.footer
                // A FooterBar uses the sticky footer card height, which is already in pixels. A
                // FooterPanel's collapseHeight is in dp and is converted, e.g. 56 dp on a density
                // 3.0 screen gives 168 px. A null footer or any other type gives 0.
                val bottomFooterInset = footerInset?.let { footer ->
                    when (footer) {
                        is FooterBar -> {
                            if (presenter.getStickyFooterCard()?.visibility != View.GONE) presenter.getStickyFooterCard()?.height ?: 0
                            else 0
                        }

                        is FooterPanel -> {
                            val sheetContext = presenter.getBottomSheet()?.context
                            if (sheetContext == null) 0
                            else Math.round(
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    footer.collapseHeight.toFloat(),
                                    sheetContext.resources.displayMetrics
                                )
                            )
                        }

                        else -> 0
                    }
                } ?: 0
                // The existing params must be MarginLayoutParams; assigning them back to
                // layoutParams makes the view lay out again with these margins, and the left and
                // right margins are forced to 0.
                val marginLayoutParams = currentLayoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(0, totalTopInset, 0, bottomFooterInset)
                anchorView.layoutParams = marginLayoutParams
            }
        }
    }
}
