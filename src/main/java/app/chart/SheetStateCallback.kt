package app.chart

import android.view.View
import com.garnelor.jallelor.model.FooterPanel
import com.garnelor.jallelor.model.OnAnchorEvent
import com.garnelor.jallelor.model.OnCollapseEvent
import com.garnelor.jallelor.model.OnExpandEvent
import com.garnelor.jallelor.view.JalleLorBottomSheet
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Runs the footer's event for each state the sheet settles in (expand, collapse, anchor) and
 * lays the screen out for it; dragging, settling and hiding pass by.
 */
class SheetStateCallback(val sheet: JalleLorBottomSheet, val footer: FooterPanel) :
    BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        val eventClass = when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> OnExpandEvent::class.java
            BottomSheetBehavior.STATE_COLLAPSED -> OnCollapseEvent::class.java
            BottomSheetBehavior.STATE_HALF_EXPANDED -> OnAnchorEvent::class.java
            else -> return
        }
        JalleLorBottomSheet.notifyStateEvent(sheet, footer, eventClass, newState)
        sheet.applyBottomSheetState()
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
