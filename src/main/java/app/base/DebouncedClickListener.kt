/*
 * Passes a click on to onDebouncedClick only if at least 250 ms have passed since the last
 * accepted click.
 */
package app.base

import android.os.SystemClock
import android.view.View

abstract class DebouncedClickListener : View.OnClickListener {
    companion object {
        private const val MIN_CLICK_INTERVAL = 250L

        /**
         * This lives in the companion object, so one accepted click blocks every instance of the
         * listener for the interval.
         */
        @JvmField
        var lastClickTime = 0L
    }

    final override fun onClick(view: View) {
        val currentClickTime = SystemClock.elapsedRealtime()
        val clickTimeInterval = currentClickTime - lastClickTime
        if (clickTimeInterval < MIN_CLICK_INTERVAL) {
            return
        }
        lastClickTime = currentClickTime
        onDebouncedClick()
    }

    abstract fun onDebouncedClick()
}
