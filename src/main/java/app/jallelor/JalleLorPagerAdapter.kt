package app.jallelor

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.Event
import com.garnelor.jallelor.model.TabField

import app.jallelor.ui.JalleLorBaseFragment
import app.jallelor.ui.ScreenUtils
import app.tasks.FragmentFactory

/**
 * One fragment is built per tab up front; createFragment builds a fresh one with that tab's
 * arguments and keeps it in the list.
 */
class JalleLorPagerAdapter(
    activity: AppCompatActivity,
    tabFields: List<TabField>
) : FragmentStateAdapter(activity) {
    val fragments: MutableList<Fragment> = ArrayList()
    val itemIds: MutableList<Long> = ArrayList()

    init {
        fragments.clear()
        itemIds.clear()
        for (tabField in tabFields) {
            val screenParams = tabField.screenParams
            // Loading-screen and action-bar entries are cached by screen name before that screen's
            // fragment is created.
            if (screenParams.loadingScreen != null) {
                ScreenUtils.dataByScreen
                    .put(screenParams.screen, screenParams.loadingScreen!!)
            }
            if (screenParams.loadingScreenActionBar != null) {
                ScreenUtils.paramCache
                    .put(
                        screenParams.screen,
                        screenParams.loadingScreenActionBar!!
                    )
            }
            val screen = screenParams.screen
            val pageSize: Int? = screenParams.pageSize
            val pageNum: Int? = screenParams.pageNum
            val params: Map<String, Any?> = screenParams.params ?: hashMapOf<String, Any>()

                val fragment = FragmentFactory.create(screen, pageSize , pageNum , params )
                fragments.add(fragment)
                itemIds.add(fragment.hashCode().toLong())
        }
    }

    /**
     * This must agree with getItemId. Both use the ids recorded when the tabs were built, so an
     * id stays the same for its tab.
     */
    override fun containsItem(l: Long): Boolean {
        return itemIds.contains(l)
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * Returns the id recorded for the tab when it was built.
     */
    override fun getItemId(i: Int): Long {
        return itemIds[i]
    }

    override fun createFragment(i: Int): Fragment {
        val fragment = JalleLorFragment().apply { arguments = fragments[i].arguments?.let { Bundle(it) } }
        fragments[i] = fragment
        return fragment
    }

    fun dispatchAction(i: Int, fieldId: String, action: Action) {
        // An index at or past the end of the list is ignored.
        if (fragments.size > i) {
            (fragments[i] as JalleLorBaseFragment).performAction(fieldId, action)
        }
    }

    /**
     * Forwards the event's action the same way dispatchAction does.
     */
    fun dispatchEvent(i: Int, fieldId: String, event: Event) {
        if (fragments.size > i) {
            (fragments[i] as JalleLorBaseFragment).performAction(fieldId, event.action)
        }
    }
}
