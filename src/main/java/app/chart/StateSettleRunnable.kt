package app.chart

import com.garnelor.jallelor.view.JalleLorBottomSheet

/** Asks [sheet] again for [state] once it may have stopped settling; kind 0 is the only job. */
class StateSettleRunnable(val state: Int, val kind: Int, val sheet: JalleLorBottomSheet) : Runnable {
    override fun run() {
        sheet.setSheetState(state)
    }
}
