/*
 * Takes a server screen response and pushes it into the presenter and its fragment in one pass of
 * apply(). A null or 1 responseType is treated as a full screen load. In that case the soft-input
 * mode, placeholders, action bar, footer, header, floating button and screen events are all taken
 * from the response. Any other type only refreshes the footer, and only when the presenter asks
 * for it. The content then selects the row, map or tab branch, which configures the fragment's
 * views. The footer state and map layout are reset last, whatever the content.
 */
package app.jallelor.ui

import app.viewmodel.ActionBarModel
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.garnelor.chargeev.R
import com.garnelor.chargeev.jallelor.MyJalleLorPresenter
import com.garnelor.jallelor.model.ContentType
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.JalleLorResponse
import com.garnelor.jallelor.model.MapContent
import com.garnelor.jallelor.model.OnClickEvent
import com.garnelor.jallelor.model.OnCloseEvent
import com.garnelor.jallelor.model.OnLoadEvent
import com.garnelor.jallelor.model.OnScreenAppearEvent
import com.garnelor.jallelor.model.OnTimerTriggerEvent
import com.garnelor.jallelor.model.RowContent
import com.garnelor.jallelor.model.TabContent
import kotlin.jvm.internal.Ref
import app.map.MapController
import mapmodel.MapSettings
import app.tasks2.MultiTaskRunnable

/**
 * Applies one JalleLorResponse to the presenter and its fragment. The presenter is cast to
 * MyJalleLorPresenter throughout, so any other BaseJalleLorPresenter subtype
 * throws ClassCastException here.
 */
class ApplyScreenResponse(
    private val presenter: BaseJalleLorPresenter, private val responseType: Int?, private val response: JalleLorResponse?
)
{
    /**
     * Touches views and creates a Handler with the calling thread's looper, so it has to run on
     * the main thread. Every step after the first depends on responseType and on which fields of
     * the response are non-null.
     */
    fun apply()
    {
        // Cleared unconditionally, even for a null response, so no path through apply leaves the
        // loading flag set.
        presenter.isLoadingMore = false

        // Null or 1 means a full screen. Every other value is a further page: it skips this block,
        // and the same test makes addRows append the rows.
        if (responseType == null || responseType == 1)
        {
            if (response != null)
            {
                val softInputMode = response.softInputMode
                // Only a missing value leaves the window mode untouched. Any string other than the
                // two handled below, such as "adjustUnspecified", falls through to ADJUST_NOTHING.
                if (softInputMode != null)
                {
                    val newSoftInputMode = softInputMode
                    val v = presenter as MyJalleLorPresenter
                    val fragment = v.view
                    if (newSoftInputMode == "adjustPan")
                    {
                        // If the fragment has no activity or window, the safe calls skip the
                        // change without error.
                        fragment.activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    }
                    else if (newSoftInputMode == "adjustResize")
                    {
                        fragment.activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    }
                    else
                    {
                        fragment.activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                    }
                }
            }

            if (response != null)
            {
                val placeholders = response.placeholders
                // Null placeholders keep the previous layoutFields, not an empty set.
                if (placeholders != null)
                {
                    presenter.layoutFields = placeholders
                }
            }

            val actionBar = response?.actionBar
            // With no action bar the toolbar is hidden and pendingInputs is not cleared, so
            // back-press actions from an earlier response stay in place.
            if (response == null || actionBar == null)
            {
                val v = presenter as MyJalleLorPresenter
                val fragment = v.view
                fragment.toolbar.visibility = View.GONE
            }
            else
            {
                val v = presenter as MyJalleLorPresenter
                val fragment = v.view

                // A missing title becomes an empty string and a missing allowBackPressed becomes
                // false. Every other field passes through as it is, including null.
                val arg0 = ActionBarModel(actionBar.title ?: "", actionBar.actionBarColor, actionBar.textColor, actionBar.allowBackPressed ?: false, actionBar.icon, actionBar.icons, actionBar.logo, actionBar.backLogo, actionBar.badge)
                fragment.updateActionBar(arg0, false)
                val pendingInputs = presenter.pendingInputs
                // Emptied before refilling, so back-press actions from an earlier response do not
                // pile up.
                pendingInputs.clear()
                val actionBar = actionBar
                val backPressDismiss = actionBar.backPressEvents
                if (backPressDismiss != null && backPressDismiss.isNotEmpty())
                {
                    for (event in backPressDismiss)
                    {
                        // Only OnClickEvent entries contribute an action; other event types in
                        // backPressEvents are ignored.
                        if (event is OnClickEvent)
                        {
                            pendingInputs.add(event.action)
                        }
                    }
                }
            }

            val v = presenter as MyJalleLorPresenter
            val fragment = v.view
            // Receives null when either the response or its footer is missing, and footerEvents is
            // nulled the same way.
            fragment.setFooter(response?.footer)
            presenter.footerEvents = response?.footer?.events
            val header = response?.header
            fragment.setHeader(header)
            val floatingActionButton = response?.floatingActionButton
            // A null button leaves the current floating action button as it was.
            if (floatingActionButton != null)
            {
                presenter.updateFloatingActionButton(floatingActionButton)
            }

            // Both are reset before the loop, so only the close actions and screen-appear event of
            // this response remain afterwards.
            presenter.pendingFields.clear()
            presenter.onScreenAppearEvent = null

            val events = response?.events
            // The response check lets response.content be read inside the loop without a further
            // null check.
            if (events != null && events.isNotEmpty() && response != null) {
                for (event in events) {
                    if (event is OnLoadEvent) {
                        // This runs before the content branch below. A map holder that this same
                        // call creates later is therefore not yet set, and the action goes to
                        // pendingRows.
                        if (response.content is MapContent) {
                            val mapView = fragment.getMapView()
                            if (mapView != null && (mapView.mapHolder?.isReady == true)) {
                                // Map already ready — execute immediately
                                presenter.actionQueue.add(event.action)
                                // Called once per OnLoadEvent, so a response with two load events
                                // calls processNextAction twice.
                                presenter.processNextAction()
                            } else {
                                // Map not ready yet — defer
                                presenter.pendingRows.add(event.action)
                            }
                        } else {
                            presenter.actionQueue.add(event.action)
                            presenter.processNextAction()
                        }

                    } else if (event is OnCloseEvent) {
                        // Close actions are only collected here; nothing in apply runs them.
                        presenter.pendingFields.add(event.action)
                    }
                    else if (event is OnTimerTriggerEvent)
                    {
                        presenter.scheduleTimerTrigger(event)
                    }
                    else if (event is OnScreenAppearEvent)
                    {
                        // Each OnScreenAppearEvent overwrites the last, so only the final one in
                        // the list is kept.
                        presenter.onScreenAppearEvent = event
                    }

                    // Checked for every event, including types none of the branches above handle.
                    val haptic = event.hapticFeedback
                    if (haptic != null) {
                        val context = presenter.context
                        ScreenUtils.performHaptic(context, haptic)
                    }
                }
            }
        }
        else
        {
            // For a further page the action bar, header and events are left alone; the footer
            // changes only when updateFooterOnLoadMore is set.
            if (presenter.updateFooterOnLoadMore)
            {
                val v = presenter as MyJalleLorPresenter
                val fragment = v.view
                fragment.setFooter(response?.footer)
            }
        }

        val content = response?.content
        // With no content no branch runs, but the footer reset and map layout call at the end
        // still run.
        if (content == null)
        {
        }
        else
        {
            if (content is RowContent)
            {
                val v = presenter as MyJalleLorPresenter
                val fragment = v.view
                fragment.showContent(ContentType.RowsContent)
                val rowContent = content
                val backgroundColor = rowContent.backgroundColor
                if (backgroundColor != null)
                {
                    // Stored on JalleLorBaseFragment itself rather than on this instance, so it
                    // holds the last row background set by any response.
                    JalleLorBaseFragment.defaultColor = backgroundColor
                    val backgroundColor = backgroundColor
                    fragment.recyclerView.setBackgroundColor(FieldViewBinder.parseColorWithAlpha(backgroundColor, true))
                }
                // Passed on every row response, so an update can turn pull-to-refresh off again.
                fragment.setRefreshEnabled(rowContent.pullToRefresh)

                val backgroundImage = rowContent.backgroundImage
                if (backgroundImage != null)
                {
                    val background = backgroundImage
                    val backgroundUrl = background.url
                    if (backgroundUrl != null && backgroundUrl.isNotEmpty())
                    {
                        // The recycler background is set to 0, a fully transparent colour, so the
                        // image shows through. This overrides the backgroundColor applied just
                        // above.
                        fragment.backgroundImage.setVisibility(View.VISIBLE)
                        fragment.recyclerView.setBackgroundColor(0)
                        val arg0 = background
                        FieldViewBinder.bindBackgroundImage(fragment.backgroundImage, arg0, ImageView.ScaleType.CENTER_CROP)
                    }
                    else
                    {
                        // A present background whose url is null or empty is hidden the same way
                        // as a missing background.
                        fragment.backgroundImage.setVisibility(View.GONE)
                    }
                }
                else
                {
                    fragment.backgroundImage.setVisibility(View.GONE)
                }
                // A further page's rows go below the shown ones.
                presenter.addRows(rowContent.rows, responseType != null && responseType != 1)
            }
            else if (content is MapContent)
            {
                val v = presenter as MyJalleLorPresenter
                val fragment = v.view
                fragment.showContent(ContentType.MapContent)
                // Map screens turn pull-to-refresh off and hide both the refresh layout and the
                // tab container.
                fragment.setRefreshEnabled(false)
                val mapContent = content
                fragment.getMapView().setVisibility(View.VISIBLE)
                fragment.swipeRefreshLayout.setVisibility(View.GONE)
                fragment.getTabContainer().setVisibility(View.GONE)
                val mapView = fragment.getMapView()
                val hasBottomSheet = fragment.hasBottomSheet

                // Both conditions must hold: content marked ready and a holder attached.
                val mapAlreadyExists = mapView.contentReady && mapView.mapHolder != null

                // hasBottomSheet is only set to true in the else branch. The first map response
                // handled on this path therefore always goes through the else branch, even if a
                // holder exists.
                if (hasBottomSheet && mapAlreadyExists)
                {
                    // Map already initialized, just update content
                    mapView.mMapContent = mapContent
                    // mMapContent is assigned first because applyMapContent is called without
                    // arguments.
                    mapView.applyMapContent()
                }
                else
                {
                    // First time creating the map
                    fragment.hasBottomSheet = true

                    val mapView = fragment.getMapView()
                    val childFragmentManager = fragment.childFragmentManager
                    val activity = fragment.activity as BaseActivity
                    // Listener and content are refreshed on every pass through this branch,
                    // whether or not a new controller is created.
                    mapView.mListener = fragment
                    mapView.mMapContent = mapContent
                    // A holder can already exist while contentReady is still false. In that case
                    // no second MapController is added, and only the listener and content change.
                    if (mapView.mapHolder == null)
                    {
                        val defaultCenter = mapView.defaultCenter
                        val mapFragment: MapController
                        // Unset flags default to true, except allowTilt and showTraffic, which
                        // default to false. cluster passes through as it is.
                        val showCurrentLocation = mapContent.showCurrentLocation ?: true
                        val showCurrentLocationButton = mapContent.showCurrentLocationButton ?: true
                        val showCompassButton = mapContent.showCompassButton ?: true
                        val allowZoom = mapContent.allowZoom ?: true
                        val allowPinch = mapContent.allowPinch ?: true
                        val allowRotate = mapContent.allowRotate ?: true
                        val allowScroll = mapContent.allowScroll ?: true
                        val allowTilt = mapContent.allowTilt ?: false
                        val showTraffic = mapContent.showTraffic ?: false
                        val cluster = mapContent.cluster

                        val mapSettings = MapSettings(
                            showCurrentLocation,
                            showCurrentLocationButton,
                            showCompassButton,
                            allowZoom,
                            allowPinch,
                            allowRotate,
                            allowScroll,
                            allowTilt,
                            showTraffic,
                            cluster
                        )
                        // Without a defaultCenter the controller gets only mapSettings. With one
                        // it also gets latitude, longitude and a zoom level.
                        if (defaultCenter == null)
                        {
                            mapFragment = MapController()
                            val args = Bundle()
                            args.putParcelable("mapSettings", mapSettings)
                            mapFragment.arguments = args
                        }
                        else
                        {
                            val dpi = mapView.context.resources.displayMetrics.densityDpi
                            // Only exact mdpi (160) or hdpi (240) densities get zoom 8. A 480 dpi
                            // device, or an in-between density such as 213, gets 10.
                            val isMdpiOrHdpi = dpi == DisplayMetrics.DENSITY_MEDIUM || dpi == DisplayMetrics.DENSITY_HIGH
                            val zoomLevel = if (isMdpiOrHdpi) 8f else 10f
                            mapFragment = MapController()
                            val args = Bundle()
                            args.putDouble("latitude", defaultCenter.latitude)
                            args.putDouble("longitude", defaultCenter.longitude)
                            args.putFloat("zoomLevel", zoomLevel)
                            args.putParcelable("mapSettings", mapSettings)
                            mapFragment.arguments = args
                        }
                        // Assigned before the transaction is committed, so a later apply already
                        // sees a non-null mapHolder.
                        mapView.mapHolder = mapFragment
                        val transaction = childFragmentManager.beginTransaction()
                        val containerId = R.id.map
                        transaction.add(containerId, mapFragment)
                        // commit() schedules the add rather than running it at once, so the
                        // MapController is not attached yet when apply returns.
                        transaction.commit()
                        mapView.mapHolder!!.mapView = mapView
                    }
                }
            }
            else if (content is TabContent)
            {
                val v = presenter as MyJalleLorPresenter
                val fragment = v.view
                fragment.showContent(ContentType.TabContent)
                fragment.setRefreshEnabled(false)
                val tabContent = content
                // Set to true while the tabs are rebuilt. It is reset to false on both the
                // non-empty path and the empty-tabs path below.
                fragment.ignoreResults = true
                val index = tabContent.selectedIndex
                fragment.tabContent = tabContent
                // With an empty tab list, only tabContent is stored. The listener, visibility and
                // selection are left as they were.
                if (!tabContent.tabs.isEmpty())
                {
                    // "top" puts the TabLayout above the pager; any other value, including null,
                    // puts it below. bottomSheetPosition records the current order, so the views
                    // are only moved when it changes. It is updated even if the views are not
                    // found.
                    if (tabContent.position == "top") {
                        if (fragment.bottomSheetPosition != "top") {
                            val root = fragment.getView()
                            val tabContainer = root?.findViewById<LinearLayout>(R.id.tabContainer)
                            val viewPager = root?.findViewById<ViewPager2>(R.id.pager)
                            val tabLayout = root?.findViewById<TabLayout>(R.id.tabLayout)
                            if (tabContainer != null && viewPager != null && tabLayout != null) {
                                tabContainer.removeView(viewPager)
                                tabContainer.removeView(tabLayout)
                                tabContainer.addView(tabLayout)
                                tabContainer.addView(viewPager)
                                // post() queues the runnable on the UI thread to run after the
                                // current work; it takes the TabLayout and the fragment.
                                tabLayout.post(MultiTaskRunnable(6, tabLayout, fragment))
                            }
                            fragment.bottomSheetPosition = "top"
                        }
                    } else {
                        if (fragment.bottomSheetPosition == "top") {
                            val root = fragment.getView()
                            val tabContainer = root?.findViewById<LinearLayout>(R.id.tabContainer)
                            val viewPager = root?.findViewById<ViewPager2>(R.id.pager)
                            val tabLayout = root?.findViewById<TabLayout>(R.id.tabLayout)
                            if (tabContainer != null && viewPager != null && tabLayout != null) {
                                tabContainer.removeView(viewPager)
                                tabContainer.removeView(tabLayout)
                                tabContainer.addView(viewPager)
                                tabContainer.addView(tabLayout)
                            }
                            fragment.bottomSheetPosition = "bottom"
                        }
                    }
                    // Removed while the tabs are rebound, so selections made while binding do not
                    // reach the fragment as listener callbacks. It is added back once binding is
                    // done.
                    fragment.getTabLayout().removeOnTabSelectedListener(fragment)
                    // Shared with the delayed tab runnable below
                    val selected = Ref.IntRef()
                    selected.element = index
                    val adapter = fragment.getTabLayout()
                    val int = adapter.selectedTabPosition
                    // selectedTabPosition is -1 when no tab is selected. Otherwise an existing
                    // selection wins over selectedIndex if it still fits. For example, tab 2 with
                    // 4 tabs keeps 2, while tab 5 with 3 tabs falls back to selectedIndex.
                    if (int >= 0)
                    {
                        val tabSize = tabContent.tabs.size
                        val selectedTab = adapter.selectedTabPosition
                        if (tabSize > selectedTab)
                        {
                            selected.element = adapter.selectedTabPosition
                        }
                    }
                    // Without a childScreenController the tabs are always bound afresh. With one,
                    // an unchanged tab count reuses the existing fragments and only reloads the
                    // selected one, using this presenter's customParams.
                    if (fragment.childScreenController == null) {
                        fragment.bindTabContent(tabContent, adapter)
                    } else {
                        val fragmentAdapter = fragment.getFragmentStateAdapter()
                        val adapterSize = fragmentAdapter.fragments.size
                        val tabsSize = tabContent.tabs.size
                        if (adapterSize == tabsSize) {
                            val position = selected.element
                            val adapter = fragmentAdapter
                            val fragments = adapter.fragments
                            // Guards against a resolved index past the end of the fragment list;
                            // in that case nothing is reloaded.
                            if (fragments.size > position) {
                                val fragment = fragments.get(position) as JalleLorBaseFragment
                                val viewModel = fragment.getPresenter()
                                (viewModel as BaseJalleLorPresenter).reload(null, presenter.customParams, false)
                            }
                        } else {
                            fragment.bindTabContent(tabContent, adapter)
                        }
                    }
                    val tabsSize = tabContent.tabs.size
                    for (i in 0 until tabsSize) {
                        // Exactly one index is bound as selected, unless selected.element lies
                        // outside 0 until tabsSize, in which case none is.
                        fragment.bindTab(i, selected.element == i)
                    }

                    // Bind with resolved default properties
                    val tabContentVal = fragment.tabContent
                    // Reads back the tabContent stored above and styles the TabLayout with
                    // fallback defaults. These are match-parent width and wrap-content height, a
                    // white background and a light grey border colour, with zero margin, padding,
                    // corners and border widths.
                    if (tabContentVal != null)
                    {
                        FieldViewBinder.applyProperties(
                            fragment.getTabLayout(),
                            tabContentVal,
                            null,
                            DefaultProperties(
                                width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                                _backgroundColor = "#ffffff",
                                _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                                _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                                _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f),
                                _borderColor = "#dddddd",
                                _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f)
                            ),
                            "#ffffff",
                            false
                        )
                    }
                    fragment.getTabLayout().addOnTabSelectedListener(fragment)
                    // Tabs become the only visible content, and results are accepted again now
                    // that binding is done.
                    fragment.getMapView().setVisibility(View.GONE)
                    fragment.swipeRefreshLayout.setVisibility(View.GONE)
                    fragment.getTabContainer().setVisibility(View.VISIBLE)
                    fragment.ignoreResults = false
                    // The runnable shares the IntRef, so it sees selected.element as resolved
                    // above.
                    fragment.locationPermissionRequester = MultiTaskRunnable(5, fragment, selected)
                    val handler = Handler()
                    // Replaced on every tab response; a runnable posted by an earlier apply stays
                    // on that earlier handler.
                    fragment.handler = handler
                    val dex = fragment.locationPermissionRequester
                    if (dex != null)
                    {
                        // Runs 200 ms later on the calling thread's looper, not during apply.
                        handler.postDelayed(dex, 200L)
                    }
                }
                else
                {
                    fragment.ignoreResults = false
                }
            }
        }
        val v = presenter as MyJalleLorPresenter
        val fragment = v.view
        // Runs for every responseType and kind of content, including a null response, and after
        // all branches above.
        fragment.resetFooterState()
        fragment.applyMapContentLayout()
    }
}
