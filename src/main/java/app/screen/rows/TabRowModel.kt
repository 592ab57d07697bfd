/*
 * Binds a TabRow into a TabLayout. On every bind it styles the row container, removes and rebuilds
 * all tabs from row.tabs, and builds each tab's custom view through bindTab. It selects the tab at
 * the row's value and sizes the TabLayout to the tallest tab plus its vertical margin. The
 * TabSelectedListener is installed last, so the selection made while building does not fire tab
 * events. row and onClickListener are Epoxy attributes and must be set before bind.
 */
package app.screen.rows

import com.garnelor.jallelor.R
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.tabs.TabLayout
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.ImageField
import com.garnelor.jallelor.model.LabelField
import com.garnelor.jallelor.model.RowTabField
import com.garnelor.jallelor.model.TabRow
import app.functional.input.ShapeDefaults
import app.jallelor.ui.FieldViewBinder
import com.airbnb.epoxy.EpoxyAttribute
import app.jallelor.ui.JalleLorBaseFragment
import label.bindLabel

/**
 * layout defaults to R.layout.row_tab; subclasses can pass another layout that provides the same
 * holder views.
 */
abstract class TabRowModel(private val layout: Int = R.layout.row_tab) : EpoxyModelWithHolder<TabLayoutHolder>() {
    override fun getDefaultLayout(): Int = layout

    override fun bind(holder: TabLayoutHolder) {
        toString()
        val rowView = holder.row
        val rowField = row
        // Container defaults are match-parent width and wrap-content height, with
        // CornerRadii.zeroStroke values for all insets, borders and radii.
        FieldViewBinder.applyProperties(rowView, rowField, onClickListener,
            DefaultProperties(DefaultDimension(DefaultDimensionType.MatchParent, null), DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000", _padding = CornerRadii.zeroStrokeD, _margin = CornerRadii.zeroStrokeD,
                _borderWidthDp = CornerRadii.zeroStrokeF, _borderColor = "#dddddd", _cornerRadius = CornerRadii.zeroStrokeF),
            null, true)
        // Values outside 0 until tabs.size fall back to 0. For example, value 5 with three tabs,
        // or value -1, both select tab 0; with no tabs, nothing is selected because the loop below
        // does not run.
        val selectedIndex = if (rowField.value >= 0 && rowField.value < rowField.tabs.size) rowField.value else 0

        // The old listener is removed before the tabs are rebuilt, because adding and selecting
        // tabs below would otherwise dispatch its event actions.
        holder.tabLayout.clearOnTabSelectedListeners()
        holder.tabLayout.removeAllTabs()
        var maxTabHeight = 0
        var index = 0
        rowField.tabs.forEach { field ->
            val isSelected = rowField.tabs.indexOf(field) == selectedIndex
            val label = if (isSelected) field.selectedLabel else field.label
            val image = if (isSelected) field.selectedImage else field.image

            val tab = holder.tabLayout.newTab()
            tab.view.id = index
            val tabLayout = holder.tabLayout
            // The first tab added becomes selected because tabCount is still 0. selectTab below
            // then moves the selection to the real selected tab.
            tabLayout.addTab(tab, index, tabLayout.tabCount == 0)
            holder.tabLayout.getTabAt(index)?.let {
                bindTab(it, label, image, field, holder.tabLayout, rowField.backgroundColor)
            }
            if (isSelected) {
                holder.tabLayout.selectTab(tab, true)
            }

            // Measure the custom view without constraints to get its height
            val customView = holder.tabLayout.getTabAt(index)?.customView
            // Unspecified specs let the custom view report its natural size. The layout call that
            // follows sets its height, which is what customView.height reads below.
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            customView?.measure(widthMeasureSpec, heightMeasureSpec)
            customView?.layout(0, 0, customView.measuredWidth, customView.measuredHeight)

            // Top and bottom margin of the tab, converted from dp to pixels
            val margin = (field.margin?.let {
                val totalVerticalMargin = it[1] + it[3]
                val marginPx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    totalVerticalMargin.toFloat(),
                    holder.tabLayout.context.resources.displayMetrics
                )
                Math.round(marginPx)
            } ?: 0)
            val heightWithMargin = if (customView != null) customView.height + margin else 0
            // A tab with no custom view, or zero height, never sets the maximum.
            if (heightWithMargin >= maxTabHeight && heightWithMargin != 0) {
                maxTabHeight = heightWithMargin
            }
            index++
        }
        // The TabLayout's height is set to the tallest tab including margins; with no tabs, or no
        // measurable tabs, it becomes 0.
        holder.tabLayout.layoutParams.height = maxTabHeight
        // The indicator color changes only when the row provides one.
        rowField.tabIndicatorColor?.let {
            holder.tabLayout.setSelectedTabIndicatorColor(FieldViewBinder.parseColorWithAlpha(it, true))
        }
        // Added after every tab is built and selected, so only user-driven changes reach the row's
        // event actions.
        holder.tabLayout.addOnTabSelectedListener(TabSelectedListener(this, holder))
        val visibility = row.visibility
        FieldViewBinder.collapseHeightIfHidden(holder.row, visibility)
    }

    companion object {
        /**
         * Inflates a new item_icon_label view on every call, with no parent. It is styled with the
         * tab field's properties and the row background as fallback, and becomes the tab's custom
         * view. The label and icon are bound only when the given field is non-null; otherwise they
         * stay as inflated.
         */
        fun bindTab(
            tab: TabLayout.Tab,
            labelField: LabelField?,
            image: ImageField?,
            properties: RowTabField,
            tabLayout: TabLayout,
            rowBackgroundColor: String?
        ) {
            val tabView: View = LayoutInflater.from(tabLayout.context).inflate(R.layout.item_icon_label, null)

            val w = CornerRadii.zeroStrokeD
            val x = CornerRadii.zeroStrokeF
            val defProperties = DefaultProperties(DefaultDimension(DefaultDimensionType.MatchParent, null), DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000", _padding = w, _margin = w, _borderWidthDp = x, _borderColor = "#dddddd", _cornerRadius = x)
            FieldViewBinder.applyProperties(tabView, properties, null, defProperties, rowBackgroundColor, false)

            labelField?.let {
                tabView.findViewById<TextView>(R.id.label).apply {
                    val labelProperties = DefaultProperties(DefaultDimension(DefaultDimensionType.MatchParent, null), DefaultDimension(DefaultDimensionType.WrapContent, null),
                        _backgroundColor = "#00000000", _padding = ShapeDefaults.insets9, _margin = ShapeDefaults.insets10,
                        _borderWidthDp = ShapeDefaults.corners9, _borderColor = "#dddddd", _cornerRadius = ShapeDefaults.corners10)
                    FieldViewBinder.applyProperties(this, labelField, null, labelProperties, null, false)

                    // Tab label text defaults, applied after the view's box properties.
                    bindLabel(this, labelField, DefaultTextProperties("#8f000000", 12f, 2, Int.MAX_VALUE), null)
                }
            }
            image?.let {
                tabView.findViewById<ImageView>(R.id.icon).apply {
                    val imageProperties = DefaultProperties(DefaultDimension(DefaultDimensionType.FixedValue, 96), DefaultDimension(DefaultDimensionType.FixedValue, 62),
                        _backgroundColor = "#00000000", _padding = CornerRadii.zeroPaddingD, _margin = CornerRadii.zeroMarginsD,
                        _borderWidthDp = CornerRadii.zeroBordersF, _borderColor = "#dddddd", _cornerRadius = CornerRadii.zeroInsetsF)
                    // The icon background falls back to the tab's color, then
                    // JalleLorBaseFragment.defaultColor, not the row background used for
                    // the tab view.
                    FieldViewBinder.applyProperties(this, image, null, imageProperties, properties.backgroundColor ?: JalleLorBaseFragment.defaultColor, false)
                    // Loads the image into the icon after its size and background are applied.
                    FieldViewBinder.applyImageViewField(this, image)
                }
            }
            tab.setCustomView(null)
            tab.setCustomView(tabView)
        }
    }

    /**
     * Read by bind and by TabSelectedListener, which looks up row.tabs by tab position. This works
     * because tabs are added in the same order as row.tabs.
     */
    @EpoxyAttribute
    lateinit var row: TabRow

    /**
     * TabSelectedListener uses this to run the tab's selection and unselection actions. bindTab
     * passes null instead, so tab views get no controller.
     */
    @EpoxyAttribute
    lateinit var onClickListener: JalleLorRowController
}
