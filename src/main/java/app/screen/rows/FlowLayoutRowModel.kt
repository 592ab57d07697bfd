/*
 * Renders a flow row as a ConstraintLayout whose Flow helper wraps a dynamically built
 * LinearLayout for each LinearLayoutField item in the row. Each bind first strips views left over
 * from an earlier bind, then styles the Flow (base properties, gaps, padding, chain style) and
 * creates and references the nested layouts in item order. Nested inputs are delegated to
 * FieldViewBinder together with the shared controller listeners, the row id and the screen name.
 * Unbind clears the balloon click handling on the parent and the Flow.
 */
package app.screen.rows

import com.garnelor.jallelor.R
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import app.functional.input.DragTouchListener
import app.jallelor.ui.FieldViewBinder
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.FlowLayoutRow
import com.garnelor.jallelor.model.LinearLayoutField
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation

/**
 * Epoxy inflates this layout for every instance; FlowHolder holds the views the bind code
 * reads.
 */
@EpoxyModelClass(layout = 2131558506)
abstract class FlowLayoutRowModel : DragRowModel<FlowHolder>() {

    @EpoxyAttribute
    lateinit var row: FlowLayoutRow

    @EpoxyAttribute
    lateinit var screen: String

    @EpoxyAttribute
    lateinit var onClickListener: JalleLorRowController

    @EpoxyAttribute
    lateinit var onKeyListener: JalleLorRowController

    @EpoxyAttribute
    lateinit var onFocusListener: JalleLorRowController

    @EpoxyAttribute
    lateinit var onValueChangedListener: JalleLorRowController

    @EpoxyAttribute
    lateinit var onInputSingleSelectedListener: JalleLorRowController

    @EpoxyAttribute
    lateinit var onInputValueChangedListener: JalleLorRowController

    @EpoxyAttribute
    lateinit var onInputValidationListener: JalleLorRowController

    /**
     * Marked hash = false, so this listener does not take part in the model's equality and hash
     * checks in Epoxy.
     */
    @EpoxyAttribute(hash = false)
    var onDragHandleTouchListener: DragTouchListener? = null

    @EpoxyAttribute
    lateinit var onDateTimeSelectedListener: JalleLorRowController

    /**
     * Base defaults for the Flow itself: match-parent width, wrap-content height, transparent
     * background, and zero padding, margins, border widths and corner radii.
     */
    private val defaultProperties = DefaultProperties(DefaultDimension(DefaultDimensionType.MatchParent, null), DefaultDimension(DefaultDimensionType.WrapContent, null), _backgroundColor = "#00000000", _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0), _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0), _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f), _borderColor = "#dddddd", _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f))
    /**
     * Defaults for each nested LinearLayout; it differs from the Flow defaults only in using
     * wrap-content for width as well.
     */
    private val nestedDefaultProperties = DefaultProperties(DefaultDimension(DefaultDimensionType.WrapContent, null), DefaultDimension(DefaultDimensionType.WrapContent, null), _backgroundColor = "#00000000", _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0), _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0), _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f), _borderColor = "#dddddd", _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f))

    override fun bind(view: FlowHolder) {
        val id = row.id
        super.bind(view)
        dragHandle = view.vDragShadow

        // remove previously added dynamic views (keep non-field views if any)
        for (i in view.clParent.childCount - 1 downTo 0) {
            // Iterating from the last index down keeps the remaining indices valid while children
            // are removed.
            val c = view.clParent.getChildAt(i)
            // Only the Flow helper and the drag shadow survive, so views created by an earlier
            // bind of a recycled holder never accumulate.
            if (c.id != R.id.flow && c.id != R.id.v_drag_shadow) {
                view.clParent.removeView(c)
            }
        }

        val flow = view.flow
        // Referenced ids are reset so the loop below can rebuild them from an empty list in item
        // order.
        flow.setReferencedIds(IntArray(0))

        FieldViewBinder.applyProperties(
            flow, row, onClickListener,
            defaultProperties, null, false
        )

        // Apply Flow-specific properties
        val context = flow.context

        // gaps
        flow.setHorizontalGap(fun(v: Float): Int {
            // Converts the row's gap from dp to whole pixels; for example, 8 dp at density 2.75
            // gives 22 px.
            return Math.round(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    v,
                    context.resources.displayMetrics
                )
            )
        }.invoke(row.horizontalGap.toFloat()))

        flow.setVerticalGap(fun(v: Float): Int {
            return Math.round(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    v,
                    context.resources.displayMetrics
                )
            )
        }.invoke(row.verticalGap.toFloat()))

        // Each side is converted separately by paddingPx, which falls back to the default side
        // when the row's array is null or too short.
        val flowPadding = row.padding
        flow.setPaddingLeft(paddingPx(flowPadding, defaultProperties.padding, 0, context))
        flow.setPaddingTop(paddingPx(flowPadding, defaultProperties.padding, 1, context))
        flow.setPaddingRight(paddingPx(flowPadding, defaultProperties.padding, 2, context))
        flow.setPaddingBottom(paddingPx(flowPadding, defaultProperties.padding, 3, context))

        // horizontal style
        flow.setHorizontalStyle(when (row.style) {
            "spread" -> Flow.CHAIN_SPREAD
            "spread_inside" -> Flow.CHAIN_SPREAD_INSIDE
            else -> Flow.CHAIN_PACKED
        })


        // Requires row.items to be non-null, otherwise the not-null assertion throws; the items
        // keep their list order in the Flow.
        for (item in row.items!!) {
            when (item) {
                is LinearLayoutField -> {
                    val layout = LinearLayout(view.clParent.context)
                    // A generated id is needed because the Flow tracks its members by id; it is
                    // appended to the referenced ids right after the view is added.
                    layout.id = View.generateViewId()
                    layout.orientation = if (item.orientation == "VERTICAL") LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
                    view.clParent.addView(layout)

                    val ids = view.flow.referencedIds.toMutableList()
                    ids.add(layout.id)
                    view.flow.setReferencedIds(ids.toIntArray())

                    // Apply LinearLayout-specific properties
                    val context = layout.context
                    // Shadows the outer defaultProperties inside this branch, so every nested
                    // styling call below uses the wrap-content defaults.
                    val defaultProperties = nestedDefaultProperties

                    // size in dp from the item's dimension, wrap content when missing or not positive
                    val width = if (item.dimension != null && item.dimension!!.width != null && item.dimension!!.width!! > 0.0) {
                        // A positive width in dp becomes pixels, for example 100 dp at density 2.0
                        // gives 200 px; null, zero or negative values give WRAP_CONTENT.
                        Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, item.dimension!!.width!!.toFloat(), context.resources.displayMetrics))
                    } else {
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    val height = if (item.dimension != null && item.dimension!!.height != null && item.dimension!!.height!! > 0.0) {
                        Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, item.dimension!!.height!!.toFloat(), context.resources.displayMetrics))
                    } else {
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    val layoutParams = ConstraintLayout.LayoutParams(width, height)
                    // constrainedWidth keeps a wrap-content child from growing beyond the
                    // constraints the Flow gives it.
                    layoutParams.constrainedWidth = true
                    layout.layoutParams = layoutParams

                    FieldViewBinder.applyBorderBackground(
                        layout, item.backgroundColor, item.border,
                        defaultProperties.backgroundColor, defaultProperties.borderWidthDp,
                        defaultProperties.borderColor,defaultProperties.cornerRadius, row.backgroundColor, item.backgroundImage
                    )
                    FieldViewBinder.applyPadding(layout, item.padding, defaultProperties.padding)
                    FieldViewBinder.applyMargins(layout, item.margin, defaultProperties.margin)

                    val elevation = item.elevation
                    // Elevation is set only for positive values, so zero or negative values leave
                    // the view's own elevation.
                    if (elevation > 0.0) {
                        layout.elevation = elevation.toFloat()
                    }

                    FieldViewBinder.setClickListener(layout, item, onClickListener, null)

                    // Apply tooltip
                    val tooltip = item.tooltip
                    // No balloon is built when the tooltip is missing or its text is null or
                    // empty; otherwise unset fields fall back to size 14, black text, transparent
                    // background, padding and margin 10, and radius 0.
                    val balloon = if (tooltip?.text.isNullOrEmpty()) {
                        null
                    } else {
                        val context = layout.context
                        val builder = Balloon.Builder(context)
                            .setText(tooltip?.text.toString())
                            .setTextSize(if (tooltip != null) tooltip.textSize.toFloat() else 14.0f)
                            .setTextColor(FieldViewBinder.parseColorWithAlpha(tooltip?.textColor ?: "#000000", true))
                            .setArrowOrientation(ArrowOrientation.TOP)
                            .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                            .setBackgroundColor(FieldViewBinder.parseColorWithAlpha(tooltip?.backgroundColor ?: "#00000000", true))
                            .setPadding(if (tooltip != null) tooltip.padding else 10)
                            .setMargin(if (tooltip != null) tooltip.margin else 10)
                            .setCornerRadius(if (tooltip != null) tooltip.cornerRadius.toFloat() else 0.0f)
                            .setBalloonAnimation(BalloonAnimation.OVERSHOOT)
                            .build()
                        builder
                    }
                    FieldViewBinder.setClickListener(layout, item, onClickListener, balloon)

                    // Add nested items (e.g., inputs) inside this linear layout
                    FieldViewBinder.addInputRow(
                            layout,
                            item.items,
                            item.orientation,
                            item.backgroundColor,
                            defaultProperties,
                            onClickListener,
                            onKeyListener,
                            onFocusListener,
                            onValueChangedListener,
                            onInputSingleSelectedListener,
                            onInputValueChangedListener,
                            onInputValidationListener,
                            onDateTimeSelectedListener,
                            row.id,
                            screen
                    )
                }

                else -> {
                    // Other item types are not rendered in a flow row
                }
            }
        }
        // Requires row.visibility to be non-null; the visibility is applied to the parent after
        // all nested layouts have been added.
        FieldViewBinder.changeConstraintVisibilityToSuper(view.clParent, row.visibility!!)
    }


    /**
     * Reports whether the row can be dragged, read on each access from the current row.
     */
    override val drag: Boolean
        get() = row.drag


    override fun unbind(holder: FlowHolder) {
        // Clears balloon click handling on both the parent and the Flow when the holder is
        // unbound.
        FieldViewBinder.setBalloonOnClick(holder.clParent, null)
        FieldViewBinder.setBalloonOnClick(holder.flow, null)
    }

    companion object {
        /**
         * Returns one padding side in pixels; for example ds = [8.0] with index 2 takes
         * defaultPadding[2], which is 0.0 and gives 0 px, while index 0 gives 8 dp. Index must be
         * valid for defaultPadding.
         */
        fun paddingPx(ds: DoubleArray?, defaultPadding: DoubleArray, index: Int, context: Context): Int {
            val dp = if (ds != null && ds.size > index) ds[index] else defaultPadding[index]
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics))
        }
    }
}
