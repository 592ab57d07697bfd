/*
 * A tab-hosting screen fragment that sets up its controller and presenter, styles its toolbar
 * title, builds its ViewPager2 tabs and logs tracking events to Firebase Analytics. onAttach fills
 * the API key and user id from MainApplication when they are unset, and createPresenter passes
 * both to MyJalleLorPresenter, so attach has to come first. setupTabs refills the existing
 * JalleLorPagerAdapter when hasPresenter() is true, and otherwise creates and attaches a new one.
 * trackEvent and sendTracking build the same Bundle from the shared tracking defaults plus the
 * event's own parameters.
 */
package app.jallelor

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.FirebaseAnalytics
import com.garnelor.chargeev.MainApplication
import com.garnelor.chargeev.R
import com.garnelor.chargeev.jallelor.MyJalleLorController
import com.garnelor.chargeev.jallelor.MyJalleLorPresenter
import com.garnelor.jallelor.model.TabContent
import com.garnelor.jallelor.model.Tracking

import app.api.ApiService
import app.jallelor.ui.JalleLorBaseFragment
import ui.JalleLorListener
import app.tasks.FragmentFactory
import app.viewmodel.ActionBarModel

import java.util.Locale

class JalleLorFragment : JalleLorBaseFragment(), JalleLorView {
    /**
     * Either may be assigned by the creator before attach; onAttach fills only the ones still
     * unset, and reading one before then throws.
     */
    lateinit var xApiKey: String
    lateinit var userId: String

    override fun initActionBar(viewModelActionBar: ActionBarModel, z: Boolean) {
        super.initActionBar(viewModelActionBar, z)
        // With no view yet there is no toolbar to style, so it returns after the base setup.
        val view = view ?: return
        toolbar = view.findViewById(R.id.main_screen_toolbar)
        val toolbar_child = toolbar
        // The lowercased flavor string picks the asset path; any value other than "altflavor" gets
        // the Lato bold font.
        val pathString = when ("appflavor".lowercase(Locale.getDefault())) {
            "altflavor" -> "font/carlito/Carlito-Bold.ttf"
            else -> "font/lato/lato_bold.ttf"
        }
        for (index in 0 until toolbar_child.childCount) {
            val child = toolbar_child.getChildAt(index)
            // The title's TextView is found by matching its text against the toolbar title; only
            // the first match gets the font before the method returns, and with no match nothing
            // changes.
            if (child is TextView && child.text == toolbar_child.title) {
                val font: Typeface = Typeface.createFromAsset(child.context.assets, pathString)
                 child.setTypeface(font)
                return
            }

        }
    }

    override fun createController() {
        controller = MyJalleLorController(this, screen, requireContext(), this)
    }

    override fun createPresenter() {
        mPresenter = MyJalleLorPresenter(
            userId,
            screen,
            pageSize,
            pageNum,
            customParams,
            ApiService.getInstance(requireContext(), xApiKey),
            requireContext(),
            this,
            disableDefaultPagination
        )
        // Registering the presenter as a lifecycle observer lets it receive this fragment's
        // lifecycle events.
        lifecycle.addObserver(mPresenter)
    }

    override fun setupTabs(tabContent: TabContent, tabLayout: TabLayout) {
        // In this branch the adapter must already be a JalleLorPagerAdapter, because it is cast
        // and refilled in place rather than replaced.
        if (hasPresenter()) {
            val tabs = tabContent.tabs
            with(fragmentStateAdapter as JalleLorPagerAdapter) {
                fragments.clear()
                itemIds.clear()
                for (tabField in tabs) {
                    val screenParams = tabField.screenParams
                    val screen = screenParams.screen
                    val pageSize = screenParams.pageSize
                    val pageNum = screenParams.pageNum
                    val params = screenParams.params ?: hashMapOf<String, Any?>()

                    val fragment = FragmentFactory.create(screen, pageSize , pageNum , params )
                    fragments.add(fragment)
                    // Ids come from the new fragment's hashCode, the same rule the adapter's init
                    // uses, so getItemId and containsItem agree with these lists.
                    itemIds.add(fragment.hashCode().toLong())
                }
                notifyDataSetChanged()
            }
        } else {
            fragmentStateAdapter = JalleLorPagerAdapter(activity as AppCompatActivity, tabContent.tabs)
           val viewPager = requireView().findViewById<ViewPager2>(R.id.pager)
            viewPager.offscreenPageLimit = tabContent.offscreenPageLimit
            // Swiping is off, so pages change only through the tabs or code.
            viewPager.isUserInputEnabled = false
            viewPager.adapter = fragmentStateAdapter
            // Tab i takes its text from tabs[i].unselectedLabel; a tab without a label gets no
            // text.
            TabLayoutMediator(tabLayout, viewPager) { tab, i -> tabContent.tabs[i].unselectedLabel?.let { tab.text = it.text.description } }.attach()
        }
    }

    override fun trackEvent(tracking: Tracking) {
        val bundle = Bundle()
        bundle.putString("screen", tracking.screen)
        // The defaults a set-tracking-parameters action gave go with every event.
        HashMap<String, Any?>(JalleLorBaseFragment.trackingDefaults).apply { tracking.params?.let { putAll(it) } }.let {
            var log = ""
            for ((key, value) in it) {
                log += "[$key]: $value"

                // Each value is stored as a string, so null becomes "null", and a key named
                // "screen" overwrites the entry set above; defaults {a: 1} with params {a: 2, b:
                // null} give a="2", b="null".
                bundle.putString(key, value.toString())
            }

        }
        // Without an eventName the event is logged as "screen_event".
        FirebaseAnalytics.getInstance(requireContext()).logEvent(tracking.eventName ?: "screen_event", bundle)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Tab pages come from FragmentFactory without a key and user id; they take the app's.
        val app = context.applicationContext as MainApplication
        if (!this::xApiKey.isInitialized) xApiKey = app.xApiKey
        if (!this::userId.isInitialized) userId = app.userId
        try {
            // the host has to implement the listener
            context as JalleLorListener
        } catch (e: ClassCastException) {
            // Only a host context implementing JalleLorListener passes; any other context stops
            // attach with this exception naming it.
            throw ClassCastException(context.toString() + " must implement " + JalleLorFragment::class.java.name + ".Listener")
        }
    }

    /**
     * Builds and logs the Bundle exactly as trackEvent does.
     */
    fun sendTracking(tracking: Tracking) {
        val bundle = Bundle()
        bundle.putString("screen", tracking.screen)
        // The defaults a set-tracking-parameters action gave go with every event.
        HashMap<String, Any?>(JalleLorBaseFragment.trackingDefaults).apply { tracking.params?.let { putAll(it) } }.let {
            var log = ""
            for ((key, value) in it) {
                log += "[$key]: $value"

                bundle.putString(key, value.toString())
            }

        }
        FirebaseAnalytics.getInstance(this.requireContext()).logEvent(tracking.eventName ?: "screen_event", bundle)
    }
}
