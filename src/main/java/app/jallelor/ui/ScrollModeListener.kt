/*
 * Scroll listener whose mode picks a branch, but both branches only forward to the base
 * RecyclerView.OnScrollListener, so every mode behaves the same.
 */
package app.jallelor.ui

import androidx.recyclerview.widget.RecyclerView

class ScrollModeListener(
    private val mode: Int
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (mode) {
            0 -> super.onScrolled(recyclerView, dx, dy)
            else -> super.onScrolled(recyclerView, dx, dy)
        }
    }
}
