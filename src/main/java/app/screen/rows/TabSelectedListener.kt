package app.screen.rows

import com.google.android.material.tabs.TabLayout

import app.camera.DispatchTask
import H.SwitchRunnable

class TabSelectedListener(
    val model: TabRowModel,
    val holder: TabLayoutHolder
) : TabLayout.OnTabSelectedListener {
    /**
     * Selecting and reselecting post their work 200 ms later on the tab's layout and post nothing
     * when it is null; unselecting does nothing.
     */
    override fun onTabSelected(tab: TabLayout.Tab)
    {
        val context = holder.tabLayout.context
        val parentModel = model
        val position = tab.position
        val tabView = tab.parent
        if (tabView == null) return
        tabView.postDelayed(SwitchRunnable(parentModel, tab, context, 2), 200L)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        val context = holder.tabLayout.context
        val parentModel = model
        val position = tab.position
        val tabView = tab.parent
        if (tabView == null) return
        tabView.postDelayed(DispatchTask(5, parentModel, tab), 200L)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }
}
