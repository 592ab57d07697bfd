package app.screen.rows

import app.camera.DispatchTask
import H.SwitchRunnable

class TabSelectedListener(
    val model: TabRowModel,
    val holder: TabLayoutHolder
) : v5.c_2 {
    /**
     * Both callbacks post their work 200 ms later on tab.c and post nothing when it is null; o
     * does nothing.
     */
    override fun r(tab: v5.f)
    {
        val context = holder.tabLayout.context
        val parentModel = model
        val position = tab.e
        val tabView = tab.c
        if (tabView == null) return
        tabView.postDelayed(SwitchRunnable(parentModel, tab, context, 2), 200L)
    }

    override fun j(tab: v5.f) {
        val context = holder.tabLayout.context
        val parentModel = model
        val position = tab.e
        val tabView = tab.c
        if (tabView == null) return
        tabView.postDelayed(DispatchTask(5, parentModel, tab), 200L)
    }

    override fun o(tab: v5.f) {
    }
}
