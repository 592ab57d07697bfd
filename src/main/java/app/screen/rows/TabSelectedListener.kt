package app.screen.rows

import com.google.android.material.tabs.TabLayout

import app.camera.DispatchTask
import H.SwitchRunnable
import com.garnelor.jallelor.model.Event
import com.garnelor.jallelor.model.OnTabSelectedEvent
import com.garnelor.jallelor.model.OnTabUnselectedEvent

class TabSelectedListener(
    val model: TabRowModel,
    val holder: TabLayoutHolder
) : TabLayout.OnTabSelectedListener {
    /**
     * Selecting and unselecting run the tab's OnTabSelected/UnselectedEvent actions, then post the
     * tab's rebind (selected or plain label) 200 ms later on the tab's layout, nothing when it is
     * null; reselecting does nothing.
     */
    override fun onTabSelected(tab: TabLayout.Tab)
    {
        dispatch<OnTabSelectedEvent>(tab)
        val context = holder.tabLayout.context
        val parentModel = model
        val position = tab.position
        val tabView = tab.parent
        if (tabView == null) return
        tabView.postDelayed(SwitchRunnable(parentModel, tab, context, 2), 200L)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        dispatch<OnTabUnselectedEvent>(tab)
        val context = holder.tabLayout.context
        val parentModel = model
        val position = tab.position
        val tabView = tab.parent
        if (tabView == null) return
        tabView.postDelayed(DispatchTask(5, parentModel, tab), 200L)
    }

    private inline fun <reified E : Event> dispatch(tab: TabLayout.Tab) {
        val field = model.row.tabs[tab.position]
        field.events?.filterIsInstance<E>()?.forEach { model.onClickListener.processAction(field.id, it.action) }
    }
}
