/*
 * A footer panel that works as a bottom sheet inside a CoordinatorLayout through the Material
 * BottomSheetBehavior. bind must run first: it stores the listeners, sets up the footer list and
 * sticky header, and configures the peek height, expanded offset and half-expanded ratio. It then
 * registers a SheetStateCallback, moves the sheet to the state named by reloadToggle, fires the
 * matching events and adjusts offsets and shadows. bottomSheetState is the shared record of the
 * last state handled. notifyStateEvent and bind update it, and applyBottomSheetState reads it.
 * Most FooterEventListener calls from rows are passed on to mListener.
 */
package com.garnelor.jallelor.view

import app.chart.BottomSheetScrollListener
import app.chart.SheetStateCallback
import app.chart.StateSettleRunnable
import app.functional.input.InputCallback
import app.jallelor.ui.FieldViewBinder
import app.jallelor.ui.FooterEventListener
import app.jallelor.ui.JalleLorBaseFragment
import app.jallelor.ui.ScreenUtils
import listeners.ImageSource
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.R
import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.Event
import com.garnelor.jallelor.model.FooterPanel
import com.garnelor.jallelor.model.LinearLayoutRow
import com.garnelor.jallelor.model.OnAnchorEvent
import com.garnelor.jallelor.model.OnCollapseEvent
import com.garnelor.jallelor.model.OnExpandEvent
import com.garnelor.jallelor.model.OnGridItemOrderChangedEvent
import com.garnelor.jallelor.model.Row
import com.garnelor.jallelor.model.TrackClickEvent
import com.garnelor.jallelor.model.Tracking
import java.util.HashMap
import kotlin.math.max

/**
 * Row views report input, files and actions back through this sheet as a FooterEventListener. It
 * needs an AttributeSet because both constructor parameters lack defaults.
 */
class JalleLorBottomSheet @JvmOverloads constructor(
    context: Context, attrs: AttributeSet) : FrameLayout(context, attrs, 0), FooterEventListener

{
    // These three lateinit listeners are assigned only in bind, so any forwarding or state call
    // made before bind throws UninitializedPropertyAccessException.
    private lateinit var mOnClickListener: JalleLorBaseFragment
    private lateinit var mBottomSheetStateChangeListener: JalleLorBaseFragment
    private lateinit var mListener: JalleLorBaseFragment
    val TAG: String = "JalleLorBottomSheet"
    private lateinit var footerRecyclerView: RecyclerView
    private lateinit var footerController: JalleLorRowController
    // Counts consecutive retries while the sheet is settling. At 50 retries spaced 10 ms apart, a
    // request is dropped after about half a second.
    private var settleAttempts: Int = 0
    private val maxSettleAttempts = 50
    // Holds the last posted retry so that a newer request can cancel it before posting its own.
    private var pendingSettle: Runnable? = null
    // Kept so that the next bind can unregister this callback from the behavior.
    private var sheetCallback: SheetStateCallback? = null

    // This init block sits above the findViewById initializers, and Kotlin runs them in
    // declaration order, so the views exist by the time those lookups run.
    init {
        LayoutInflater.from(context).inflate(R.layout.functional_screen_bottom_sheet, this, true)
    }

    private val backgroundContainer = findViewById<LinearLayout>(R.id.backgroundContainer)
    val placeholderView = findViewById<View>(R.id.placeholderView)
    private val topBarShadowView = findViewById<View>(R.id.topBarShadowView)
    private val topBarCardView = findViewById<MaterialCardView>(R.id.topBarCardView)
    // The type is nullable, so a layout without this container skips sticky header handling.
    private val stickyHeaderContainer: LinearLayout? = findViewById(R.id.stickyHeaderContainer)
    private var hasNoAnchor: Boolean = false
    private lateinit var mFooterPanel: FooterPanel
    lateinit var mBottomSheetBehavior: BottomSheetBehavior<*>
    // 4 is the value of BottomSheetBehavior.STATE_COLLAPSED, so the sheet is treated as collapsed
    // until bind or notifyStateEvent records another state.
    private var bottomSheetState: Int = 4
    // Captured once in bind before any padding change, so the expanded padding adds to the
    // original value instead of piling up across binds.
    private lateinit var mOriginalRecyclerViewPadding: IntArray // left, top, right, bottom
    // Converts dp to rounded pixels. For example, 80 dp at density 2.0 gives 160 px. It needs
    // mBottomSheetBehavior to be assigned already.
    private fun setPeekHeight(collapseHeight: Double) {
        val collapsePixels = Math.round(TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            collapseHeight.toFloat(),
            context.resources.displayMetrics
        ))

        mBottomSheetBehavior.peekHeight = collapsePixels
    }

    // With a null headerRow the container is hidden. Otherwise the row is rendered into the
    // container with transparent, zero-margin, zero-padding properties.
    private fun setupStickyHeader(headerRow: LinearLayoutRow?) {

        stickyHeaderContainer?.apply {
            headerRow?.let {
                // Clearing first stops repeated binds from stacking several header rows.
                removeAllViews()
                visibility = View.VISIBLE

                // Create and render header layout
                val properties = DefaultProperties(
                    width = DefaultDimension(type = DefaultDimensionType.MatchParent),
                    height = DefaultDimension(type = DefaultDimensionType.WrapContent),
                    _backgroundColor = "#00000000",
                    _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                    _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                    _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f),
                    _borderColor = "#dddddd",
                    _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f),
                    )

                FieldViewBinder.applyProperties(
                    this,
                    headerRow,
                    mOnClickListener,
                    properties,
                    "#00000000",
                    false
                )
                FieldViewBinder.addInputRow(
                    this,
                    listOf(headerRow.layout),
                    "VERTICAL",
                    headerRow.backgroundColor,
                    properties,
                    mOnClickListener
                )
            } ?: run {
                visibility = View.GONE
            }
        }
    }


    // Like the other overrides below, this passes the call unchanged to mListener.
    override fun track(tracking: Tracking?) {
        mListener.track(tracking)
    }

     // Asks the behavior for a state unless it is already there. While the sheet is settling, the
     // request is posted again through StateSettleRunnable. After 50 consecutive retries the
     // counter resets and the request is abandoned.
     fun setSheetState(state: Int) {
        val currentState = mBottomSheetBehavior.state
        if (currentState == state) return
        if (currentState == BottomSheetBehavior.STATE_SETTLING) {
            if (settleAttempts >= maxSettleAttempts) {
                settleAttempts = 0
                return
            }
            settleAttempts++;
            removeCallbacks(pendingSettle)
            // While the sheet is settling, the requested state cannot be applied yet, so it is
            // retried every 10 ms. Removing the earlier retry first leaves only the latest request
            // pending.
            pendingSettle = StateSettleRunnable(state, 0, this)
            postDelayed(pendingSettle, 10)
        } else {
            // Resetting here gives the next settling period the full retry budget.
            settleAttempts = 0

            mBottomSheetBehavior.state = state
        }
    }


     override fun updateFiles(
        rowId: String,
         uris: HashMap<String, Uri>
    ) {
        mListener.updateFiles(rowId, uris)
    }


    override fun processAction(buttonId: String, action: Action) {
        mListener.processAction(buttonId, action)
    }

    override fun trackClick(trackClickEvent: TrackClickEvent?) {
        mListener.trackClick(trackClickEvent)
    }

    override fun scanQrCode() {
        mListener.scanQrCode()
    }

    override fun clearImage(rowId: String, imageFieldId: String) {
        mListener.clearImage(rowId, imageFieldId)
    }

    override fun pickImage(source: ImageSource, row: Row) {
        mListener.pickImage(source, row)
    }

    // Branches on the recorded bottomSheetState, not on the behavior's live state. States other
    // than collapsed, half-expanded and expanded change nothing.
    fun applyBottomSheetState() {
        when (bottomSheetState) {
            BottomSheetBehavior.STATE_COLLAPSED -> {
                val height = mFooterPanel.collapseHeight
                mBottomSheetStateChangeListener.animateFooterShadow()
                mBottomSheetStateChangeListener.setBottomOffsetDp(height)
                mBottomSheetStateChangeListener.repositionFloatingButtons()
            }
            BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                applyAnchorBottomSheetSettings(mFooterPanel)
            }
            BottomSheetBehavior.STATE_EXPANDED -> {
                val height = mFooterPanel.expandHeight
                mBottomSheetStateChangeListener.fadeOutFooterShadow()
                mBottomSheetStateChangeListener.setBottomOffsetDp(height)
                mBottomSheetStateChangeListener.repositionFloatingButtons()
                // When expanded, the bottom padding becomes the original bottom plus
                // expandedOffset in pixels. For example, 24 + 1000 gives 1024.
                footerRecyclerView.setPadding(
                    mOriginalRecyclerViewPadding.get(0),  // left
                    mOriginalRecyclerViewPadding.get(1),  // top
                    mOriginalRecyclerViewPadding.get(2),  // right
                    mOriginalRecyclerViewPadding.get(3) + mBottomSheetBehavior.expandedOffset  // bottom
                )
            }
        }
    }


    // The anchored offset comes from the passed panel's anchorHeight, or 0 when that is null. The
    // shadow choice depends instead on listener.footer.
    private fun applyAnchorBottomSheetSettings(footerPanel: FooterPanel) {

        val listener = mBottomSheetStateChangeListener
        val anchorHeight = footerPanel.anchorHeight ?: 0.0
        val footerShadow: Any? = listener.footer

        if (footerShadow == null) {
            listener.fadeOutFooterShadow()
        } else if (footerShadow is FooterPanel) {
            // Only a positive anchorHeight animates the shadow. A null, a zero or a negative value
            // fades it, as does a footer that is null or not a FooterPanel.
            val hasAnchorHeight = footerShadow.anchorHeight?.toDouble()?.let { it > 0 } ?: false
            if (hasAnchorHeight)
                listener.animateFooterShadow()
            else
                listener.fadeOutFooterShadow()
        } else {
            listener.fadeOutFooterShadow()
        }
        listener.setBottomOffsetDp(anchorHeight);
        listener.repositionFloatingButtons()
    }
    /**
     * Binds footer data and handles UI updates
     */
    fun bind(
        footerPanel: FooterPanel,
        listener: JalleLorBaseFragment,
        bottomSheetStateChangeListener: JalleLorBaseFragment,
        onClickListener: JalleLorBaseFragment,
        screen: String,
        controller: JalleLorRowController
    ) {

        this.mFooterPanel = footerPanel
        this.mListener = listener
        this.mBottomSheetStateChangeListener = bottomSheetStateChangeListener
        this.mOnClickListener = onClickListener
        this.footerController = controller
        // Initialize RecyclerView if needed
        if (!::footerRecyclerView.isInitialized) {
            footerRecyclerView = findViewById(R.id.footerRecyclerView)
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            mOriginalRecyclerViewPadding = intArrayOf(
                footerRecyclerView.paddingLeft,
                footerRecyclerView.paddingTop,
                footerRecyclerView.paddingRight,
                footerRecyclerView.paddingBottom
            )
            footerRecyclerView.apply {
                setLayoutManager(layoutManager)
                setHasFixedSize(false)
                setItemViewCacheSize(5)
                setAdapter(footerController.adapter)
                setNestedScrollingEnabled(true)
                // The listener receives both this sheet and the layout manager so that it can
                // relate list scrolling to the sheet.
                addOnScrollListener(BottomSheetScrollListener(this@JalleLorBottomSheet,layoutManager))
            }
        }

        // Apply background color
        footerPanel.backgroundColor?.let { color ->
            backgroundContainer.setBackgroundColor(FieldViewBinder.parseColorWithAlpha(color, true))
        }

        // Handle sticky header
        setupStickyHeader(footerPanel.headerRow)

        // Handle rows
        val rows = footerPanel.rows
        footerController.setData(rows,true)

        // Configure BottomSheetBehavior
        val coordinatorLayoutParams = this@JalleLorBottomSheet.layoutParams
        // bind requires the view to be attached with CoordinatorLayout params whose behavior is a
        // BottomSheetBehavior, and it throws IllegalArgumentException otherwise.
        if (coordinatorLayoutParams !is CoordinatorLayout.LayoutParams) {
            throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
        }

        val bottomSheetBehavior = coordinatorLayoutParams.behavior
        if (bottomSheetBehavior !is BottomSheetBehavior<*>) {
            throw IllegalArgumentException("The view is not associated with BottomSheetBehavior")
        }

        this.mBottomSheetBehavior = bottomSheetBehavior
        setPeekHeight(footerPanel.collapseHeight)

        // Calculate and apply the expanded offset
        val expandHeight = footerPanel.expandHeight
        // A negative expandHeight gives an offset of 0. Otherwise the offset is screen height
        // minus the expand height in pixels, floored at 0. For example, at a 2000 px screen and
        // density 2, 500 dp gives 2000 - 1000 = 1000, while 1200 dp gives -400, which becomes 0.
        val newOffsetPx = if (expandHeight < 0) {
            0
        } else {
            val expandHeightPx = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                expandHeight.toFloat(),
                context.resources.displayMetrics
            ))
            // Missing context resources fall back to 0, which also leaves the offset at 0.
            max(this.context?.resources?.displayMetrics?.heightPixels?.minus(expandHeightPx) ?: 0, 0)
        }
        bottomSheetBehavior.expandedOffset = newOffsetPx

        val anchor = footerPanel.anchorHeight
        val expand = footerPanel.expandHeight
        // The half-expanded ratio uses anchorHeight when present and falls back to expandHeight.
        // For example, 300 dp at density 2 on a 2000 px screen gives 600 / 2000 = 0.3.
        val anchorRatio = anchor?.let { heightRatio(it) } ?: heightRatio(expand)
        bottomSheetBehavior.halfExpandedRatio = anchorRatio

        if (anchor == null) {
            hasNoAnchor = true
        }

        bottomSheetBehavior.isDraggable = true
        // BottomSheetBehavior honours expandedOffset and the half-expanded state only when
        // fitToContents is false.
        bottomSheetBehavior.isFitToContents = false

        val callback = SheetStateCallback(this, footerPanel)
        // The callback of an earlier bind is replaced, so each state change runs one footer's events.
        sheetCallback?.let { bottomSheetBehavior.removeBottomSheetCallback(it) }
        sheetCallback = callback
        bottomSheetBehavior.addBottomSheetCallback(callback)

        // Apply initial state
        val initialState = when (footerPanel.reloadToggle) {
            "collapse" -> BottomSheetBehavior.STATE_COLLAPSED
            "expand" -> BottomSheetBehavior.STATE_EXPANDED
            "anchor" -> BottomSheetBehavior.STATE_HALF_EXPANDED
            else -> null
        }

        // A missing or unknown reloadToggle leaves both the sheet and bottomSheetState as they
        // were. Recording the state before requesting it means notifyStateEvent sees no change for
        // this move, so its events are not fired a second time there.
        if (initialState != null) {
            bottomSheetState = initialState
            setSheetState(initialState)
        }

        // Process events
        footerPanel.events?.forEach { event ->
            val stateChecks = when (footerPanel.reloadToggle) {
                "expand" -> event is OnExpandEvent
                "collapse" -> event is OnCollapseEvent
                "anchor" -> event is OnAnchorEvent
                else -> event is OnCollapseEvent
            }

            // Every matching event fires, in list order, not just the first. With no recognised
            // toggle, OnCollapseEvent entries run.
            if (stateChecks) {
                event.hapticFeedback?.let { ScreenUtils.performHaptic(context, it) }
                mListener.processAction(footerPanel.id, event.action)
            }
        }

        // Apply state and scroll if needed
        applyBottomSheetState()
        // This runs after setData so the adapter item count reflects the new rows.
        scrollToTopIfNeeded(footerPanel.scrollToTop)

        // Handle corner radius and shadow
        val cornerRadiusValue = footerPanel.topBarCornerRadius.toInt()
        // toInt truncates, so 16.7 becomes 16. A non-negative radius sizes the shadow strip and
        // the card corners to the same pixel value. A negative value falls through to painting the
        // whole view with backgroundColor.
        if (cornerRadiusValue >= 0) {
            val cornerRadiusPx = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                cornerRadiusValue.toFloat(),
                context.resources.displayMetrics
            )).toFloat()

            (topBarShadowView.layoutParams as FrameLayout.LayoutParams).height = cornerRadiusPx.toInt()
            footerPanel.topBarShadowColor?.let { shadowColor ->
                try {
                    topBarShadowView.setBackgroundColor(FieldViewBinder.parseColorWithAlpha(shadowColor, true))
                } catch (e: Exception) {
                    // Any exception while parsing the shadow color falls back to a fixed light
                    // color instead of escaping bind.
                    topBarShadowView.setBackgroundColor(Color.parseColor("#fafafa"))
                }
            }
            // A negative bottom margin equal to the radius lets the card overlap the content below
            // it by the height of its rounded corners. For example, 16 dp at density 2 gives 32
            // px.
            topBarCardView.radius = cornerRadiusPx
            (topBarCardView.layoutParams as FrameLayout.LayoutParams).bottomMargin = -cornerRadiusPx.toInt()
        } else {
            val color = footerPanel.backgroundColor
            if (!color.isNullOrEmpty()) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot read,
                // and here that exception escapes bind.
                setBackgroundColor(Color.parseColor(footerPanel.backgroundColor))
            }
        }
    }

     override fun onDateTimeSelected(id: String, action: Action) {
        mListener.onDateTimeSelected(id, action)
    }

     override fun onFileDeleted(filePath: String, rowId: String) {
        mListener.onFileDeleted(filePath, rowId)
    }

     override fun onInputValueChanged(id: String, action: Action) {
        mListener.onInputValueChanged(id, action)
    }

    override fun onItemMoved(rowId: String, from: Int, to: Int, newOrder: List<OnGridItemOrderChangedEvent>?) {
        mListener.onItemMoved(rowId, from, to, newOrder)
    }

     override fun onPinEntered(rowId: String, pin: String) {
        mListener.onPinEntered(rowId,pin)
    }

    override fun selectionChanged(id: String, inputRowId: String, isVisible: Boolean) {
        mListener.selectionChanged(id, inputRowId, isVisible)
    }

     override fun setInitialOrders(
        rowId: String,
        orders: List<String>
    ) {
        mListener.setInitialOrders(rowId, orders)
    }

     override fun onValueChanged(key: String, value: Any, rowId: String) {
        mListener.onValueChanged(key,value,rowId)
    }

    override fun inputValidate(
        inputCallback: InputCallback?,
        inputRowId: String,
        inputId: String,
        inputValue: String
    ) {
        mListener.inputValidate(inputCallback,inputRowId,inputId,inputValue)
    }

    // Converts dp to rounded pixels and divides by the screen height. BottomSheetBehavior rejects
    // ratios outside the open range 0 to 1, so the result is clamped. For example, 2400 / 2000 =
    // 1.2 becomes 0.99, and missing metrics give 0.5.
    fun heightRatio(heightDp: Double): Float {
        val windowMetrics = context?.resources?.displayMetrics ?: return 0.5f
        val screenHeight = windowMetrics.heightPixels.toFloat()
        val heightPx =
            Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                heightDp.toFloat(),
                context.resources.displayMetrics,
            )).toFloat()
        return (heightPx / screenHeight).coerceIn(0.01f, 0.99f)
    }



    // The isInitialized guards let this run before bind without throwing. It does nothing when the
    // adapter is empty or scrollToTop is false.
    fun scrollToTopIfNeeded(scrollToTop: Boolean) {

        if (::footerController.isInitialized && ::footerRecyclerView.isInitialized && scrollToTop) {
            val adapter = footerController.adapter
            // Only scroll when the adapter already holds models
            if (adapter.itemCount > 0) {
                footerRecyclerView.scrollToPosition(0)
            }
        }
    }


    companion object {
        const val INITIAL_VALUE = 0
        /**
         * Picks the first footer event that is an instance of clazz. It acts only when newState
         * differs from the recorded bottomSheetState, firing that event's haptic feedback and
         * action. It then records newState even when no event matched, so a repeated report of the
         * same state fires nothing.
         */
        fun notifyStateEvent(sheet: JalleLorBottomSheet, footer: FooterPanel, clazz: Class<*>, newState: Int) {
            // A null events list is treated as empty, so only the state record is updated.
            val events = footer.events ?: emptyList<Event>()
            val eventToPerform = events.firstOrNull { action ->
                clazz.isInstance(action)
            }
            if (sheet.bottomSheetState != newState) {
                eventToPerform?.let {
                    it.hapticFeedback?.let { feedback ->
                        ScreenUtils.performHaptic(sheet.context, feedback)
                    }
                    sheet.mListener.processAction(footer.id, it.action)
                }
                sheet.bottomSheetState = newState
            }
        }

    }


}
