package com.garnelor.jallelor

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.jallelor.ui.JalleLorBaseFragment

/**
 * Vertical layout manager that lets the fragment update its content
 * after each completed layout pass.
 */
class StickyHeaderLayoutManager(private val screen: JalleLorBaseFragment) : LinearLayoutManager(
    screen.context) {

    override fun onLayoutCompleted(state: androidx.recyclerview.widget.RecyclerView.State) {
        super.onLayoutCompleted(state)
        screen.applyMapContentLayout()
    }
}
