package com.garnelor.jallelor

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.jallelor.ui.JalleLorBaseFragment

/**
 * Vertical layout manager that clears the fragment's footer flag once a layout pass completes.
 */
class FooterLayoutManager(private val screen: JalleLorBaseFragment) :
    LinearLayoutManager(screen.context) {
    override fun onLayoutCompleted(state: androidx.recyclerview.widget.RecyclerView.State) {
        super.onLayoutCompleted(state)
        if (screen.footerChanged) {
            screen.footerChanged = false
        }
    }
}
