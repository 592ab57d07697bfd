package app.jallelor.ui

import android.app.AlertDialog
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.text.HtmlCompat
import androidx.core.widget.doAfterTextChanged
import app.chart.CarouselRecyclerView
import app.chart.CustomBarChart
import app.chart.CustomHorizontalBarChart
import app.chart.CustomLineChart
import app.chart.NoOpActionClickListener
import app.chart.PieChartView
import app.chart.applyBarChartData
import app.chart.applyLineChartField
import app.functional.input.InputCallback
import app.functional.input.InputFieldStyle
import app.functional.input.InputPasswordModel
import app.functional.input.InputTextModel
import app.functional.input.RichOptionInputModel
import app.screen.rows.RichContentRowModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.garnelor.jallelor.JalleLorRowController
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.BackgroundImage
import com.garnelor.jallelor.model.Base
import com.garnelor.jallelor.model.BarChartField
import com.garnelor.jallelor.model.BaseInput
import com.garnelor.jallelor.model.BaseSelectInput
import com.garnelor.jallelor.model.BaseSliderInput
import com.garnelor.jallelor.model.BaseTextInput
import com.garnelor.jallelor.model.BaseView
import com.garnelor.jallelor.model.Border
import com.garnelor.jallelor.model.ButtonField
import com.garnelor.jallelor.model.CarouselField
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.DividerField
import com.garnelor.jallelor.model.ImageField
import com.garnelor.jallelor.model.InputTextField
import com.garnelor.jallelor.model.LabelField
import com.garnelor.jallelor.model.LayoutBehaviour
import com.garnelor.jallelor.model.LineChartField
import com.garnelor.jallelor.model.LinearLayoutField
import com.garnelor.jallelor.model.LottieField
import com.garnelor.jallelor.model.InputPhoneField
import com.garnelor.jallelor.model.OnClickEvent
import com.garnelor.jallelor.model.OnKeyEvent
import com.garnelor.jallelor.model.PieChartField
import com.garnelor.jallelor.model.RichContentField
import com.garnelor.jallelor.model.RichContentRow
import com.garnelor.jallelor.model.TextField
import com.garnelor.jallelor.model.RichOptionField
import com.garnelor.jallelor.model.ToggleField
import com.garnelor.jallelor.model.TrackClickEvent
import com.garnelor.jallelor.model.Tooltip
import com.skydoves.balloon.Balloon
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.WeakHashMap
import kotlin.jvm.internal.Ref
import label.applyText
import label.bindLabel
import listeners.ClickListener
import listeners.FocusEventListener
import listeners.FormHandler
import listeners.LoseFocusEventListener
import listeners.InputValueChangedListener
import listeners.OnDateTimeSelectedListener
import listeners.SingleSelectionListener
import listeners.TextChangeListener
import listeners.ValueChangedListener

/**
 * Applies a backend view description (dimension, padding, margin, background, border, gravity,
 * elevation, tooltip and click events) to an Android view. Values in the JSON are dp; arrays of
 * four are left, top, right, bottom (corner radii: top-left, top-right, bottom-right,
 * bottom-left). Colours are "#RRGGBB" or, from the backend, "#RRGGBBAA".
 */
object FieldViewBinder {
    /** Set once a field has been bound, so the watchers report only what the user changes. */
    @JvmField
    var drawablesLoaded = false

    // DefaultProperties' fallbacks when the JSON leaves a value out: no padding, margin, border
    // or corner radius.
    @JvmField
    val chartMargin = doubleArrayOf(0.0, 0.0, 0.0, 0.0)

    @JvmField
    val chartPadding = doubleArrayOf(0.0, 0.0, 0.0, 0.0)

    @JvmField
    val chartCornerRadius = floatArrayOf(0f, 0f, 0f, 0f)

    @JvmField
    val chartStrokeRadius = floatArrayOf(0f, 0f, 0f, 0f)

    /** Running countdown timers per screen name, then per field id. */
    @JvmField
    val fieldRegistry = HashMap<String, HashMap<String, Any>>()

    /** Running count-up subscriptions per screen name, then per field id. */
    @JvmField
    val filtersByKey = HashMap<String, HashMap<String, Disposable>>()

    /** Toolbar colour for pages opened in a custom tab; null uses the app's colour. */
    @JvmStatic
    var toolbarColor: String? = null

    private fun dp(view: View, value: Double): Int = Math.round(
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), view.resources.displayMetrics)
    )

    /**
     * Parses a colour. With alphaLast, an eight-digit "#RRGGBBAA" is read with its alpha last
     * (the backend's order); otherwise Android's "#AARRGGBB" order applies.
     */
    @JvmStatic
    fun parseColorWithAlpha(color: String, alphaLast: Boolean): Int {
        val hex = color.trim()
        if (alphaLast && hex.length == 9 && hex.startsWith("#")) {
            return Color.parseColor("#" + hex.substring(7, 9) + hex.substring(1, 7))
        }
        return Color.parseColor(hex)
    }

    /** Like parseColorWithAlpha in Android order, but a missing or malformed colour gives black. */
    @JvmStatic
    fun parseColorSafe(color: String?): Int =
        try {
            parseColorWithAlpha(color ?: "", false)
        } catch (e: RuntimeException) {
            Color.BLACK
        }

    @JvmStatic
    fun paddingEquals(first: DoubleArray?, second: DoubleArray?): Boolean = first.contentEquals(second)

    /** Heights of layouts collapsed by changeConstraintVisibilityToSuper, restored when shown again. */
    private val hiddenHeights = WeakHashMap<View, Int>()

    /** A row whose visibility is false keeps its model but takes no height. */
    @JvmStatic
    fun collapseHeightIfHidden(view: View, visibility: Boolean?) {
        if (visibility == false) {
            val params = view.layoutParams ?: return
            params.height = 0
            view.layoutParams = params
        }
    }

    /** Margins in dp from values (four entries) or else from defaults. */
    @JvmStatic
    fun applyMargins(view: View, values: DoubleArray?, defaults: DoubleArray) {
        val m = values?.takeIf { it.size == 4 } ?: defaults
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.setMargins(dp(view, m[0]), dp(view, m[1]), dp(view, m[2]), dp(view, m[3]))
        view.layoutParams = params
    }

    /** Padding in dp from values (four entries) or else from defaults. */
    @JvmStatic
    fun applyPadding(view: View, values: DoubleArray?, defaults: DoubleArray) {
        val p = values?.takeIf { it.size == 4 } ?: defaults
        view.setPadding(dp(view, p[0]), dp(view, p[1]), dp(view, p[2]), dp(view, p[3]))
    }

    private fun gravityOf(gravity: String): Int = gravity.split("|", " ").fold(0) { acc, part ->
        acc or when (part.trim().lowercase()) {
            "left", "start" -> Gravity.START
            "right", "end" -> Gravity.END
            "top" -> Gravity.TOP
            "bottom" -> Gravity.BOTTOM
            "center_horizontal" -> Gravity.CENTER_HORIZONTAL
            "center_vertical" -> Gravity.CENTER_VERTICAL
            "center" -> Gravity.CENTER
            else -> 0
        }
    }

    /** Places the view inside its LinearLayout or FrameLayout parent; a null gravity changes nothing. */
    @JvmStatic
    fun applyGravity(view: View, gravity: String?) {
        if (gravity == null) return
        val value = gravityOf(gravity)
        when (val params = view.layoutParams) {
            is LinearLayout.LayoutParams -> params.gravity = value
            is FrameLayout.LayoutParams -> params.gravity = value
            else -> if (view is TextView) view.gravity = value
        }
        view.layoutParams = view.layoutParams
    }

    /**
     * Fills the view with its own colour, else the default colour, else the parent's colour, and
     * draws the border (widths and corner radii in dp) from border or else from the defaults.
     * With a background image (shown by bindBackgroundImage behind the view) the fill stays clear.
     */
    @JvmStatic
    fun applyBorderBackground(
        view: View,
        backgroundColor: String?,
        border: Border?,
        defaultBackgroundColor: String?,
        defaultBorderWidth: FloatArray,
        defaultBorderColor: String,
        defaultCornerRadius: FloatArray,
        parentBackgroundColor: String?,
        backgroundImage: BackgroundImage?
    ) {
        val color = if (!backgroundImage?.url.isNullOrEmpty()) "#00000000"
            else backgroundColor ?: defaultBackgroundColor?.takeIf { it != "#00000000" }
                ?: parentBackgroundColor ?: "#00000000"
        val widths = border?.width?.takeIf { it.size == 4 }?.map { it.toFloat() } ?: defaultBorderWidth.toList()
        val radii = border?.cornerRadius?.takeIf { it.size == 4 }?.map { it.toFloat() } ?: defaultCornerRadius.toList()
        val drawable = GradientDrawable()
        drawable.setColor(parseColorWithAlpha(color, true))
        val r = radii.map { dp(view, it.toDouble()).toFloat() }
        drawable.cornerRadii = floatArrayOf(r[0], r[0], r[1], r[1], r[2], r[2], r[3], r[3])
        val strokeWidth = widths.maxOrNull() ?: 0f
        if (strokeWidth > 0f) {
            drawable.setStroke(dp(view, strokeWidth.toDouble()), parseColorWithAlpha(border?.color ?: defaultBorderColor, border?.color != null))
        }
        view.background = drawable
    }

    /** Loads a background image into the view behind a screen or row. */
    @JvmStatic
    fun bindBackgroundImage(view: ImageView, image: BackgroundImage, defaultScaleType: ImageView.ScaleType) {
        view.scaleType = image.scaleType?.let { scaleTypeOf(it) } ?: defaultScaleType
        Glide.with(view).load(image.url).into(view)
    }

    private fun size(view: View, value: Double?, default: DefaultDimension, behaviour: LayoutBehaviour?): Int {
        if (value != null) {
            // A weighted length is 0; -1 and -2 still match or wrap across the weighted one.
            if ((behaviour == LayoutBehaviour.FILL_SPACE || behaviour == LayoutBehaviour.PERCENT) && value >= 0) return 0
            return when {
                value == -1.0 -> ViewGroup.LayoutParams.MATCH_PARENT
                value == -2.0 -> ViewGroup.LayoutParams.WRAP_CONTENT
                else -> dp(view, value)
            }
        }
        return when (default.type) {
            DefaultDimensionType.WrapContent -> ViewGroup.LayoutParams.WRAP_CONTENT
            DefaultDimensionType.MatchParent -> ViewGroup.LayoutParams.MATCH_PARENT
            // 0 matches the constraints in a ConstraintLayout; elsewhere the view matches its parent.
            DefaultDimensionType.ConstraintLayoutMatchParent ->
                if (view.layoutParams is ConstraintLayout.LayoutParams) 0 else ViewGroup.LayoutParams.MATCH_PARENT
            DefaultDimensionType.Weight -> 0
            // Without a value the view matches its parent.
            DefaultDimensionType.FixedValue -> default.fixedValue?.let { dp(view, it.toDouble()) } ?: ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    private fun applyDimension(view: View, field: BaseView?, defaults: DefaultProperties) {
        val params = view.layoutParams ?: return
        val dimension = field?.dimension
        params.width = size(view, dimension?.width, defaults.width, dimension?.layoutBehaviour)
        params.height = size(view, dimension?.height, defaults.height, dimension?.layoutBehaviour)
        if (params is LinearLayout.LayoutParams) {
            val fill = dimension?.layoutBehaviour == LayoutBehaviour.FILL_SPACE || dimension?.layoutBehaviour == LayoutBehaviour.PERCENT
            params.weight = when {
                fill -> ((dimension?.width ?: dimension?.height)?.takeIf { it > 0 } ?: 1.0).toFloat()
                defaults.width.type == DefaultDimensionType.Weight || defaults.height.type == DefaultDimensionType.Weight -> 1f
                else -> 0f
            }
        }
        view.layoutParams = params
        view.minimumWidth = dp(view, dimension?.minWidth ?: defaults.minWidth ?: 0.0)
        view.minimumHeight = dp(view, dimension?.minHeight ?: defaults.minHeight ?: 0.0)
    }

    /** Builds the balloon that shows a tooltip's text next to its view. */
    @JvmStatic
    fun createBalloon(view: View, tooltip: Tooltip): Balloon =
        Balloon.Builder(view.context)
            .setText(tooltip.text ?: "")
            .setTextColor(parseColorWithAlpha(tooltip.textColor, true))
            .setTextSize(tooltip.textSize.toFloat())
            .setBackgroundColor(parseColorWithAlpha(tooltip.backgroundColor, true))
            .setPadding(tooltip.padding)
            .setMargin(tooltip.margin)
            .setCornerRadius(tooltip.cornerRadius.toFloat())
            .build()

    /**
     * A tap shows the balloon, if any, and dispatches the field's events to the listener. A view
     * whose field has no click event and no balloon is left not clickable.
     */
    @JvmStatic
    fun setClickListener(view: View, field: BaseView, listener: ClickListener?, balloon: Balloon?) {
        val clickable = balloon != null || (listener != null && field.events?.any { it is OnClickEvent } == true)
        if (!clickable) {
            setBalloonOnClick(view, null)
            return
        }
        view.setOnClickListener {
            balloon?.showAlignBottom(it)
            if (listener != null) ScreenUtils.dispatchViewEvents(field, listener, it.context)
        }
    }

    /** A tap shows the balloon; a null balloon removes the view's click handling. */
    @JvmStatic
    fun setBalloonOnClick(view: View, balloon: Balloon?) {
        if (balloon == null) {
            view.setOnClickListener(null)
            view.isClickable = false
        } else {
            view.setOnClickListener { balloon.showAlignBottom(it) }
        }
    }

    /**
     * Lays out and styles the view from field, with defaults for what the field leaves out;
     * withBorder false draws no border from the field. Taps dispatch the field's events to
     * clickListener.
     */
    @JvmStatic
    fun applyProperties(
        view: View,
        field: BaseView?,
        clickListener: ClickListener?,
        defaultProperties: DefaultProperties,
        backgroundColor: String?,
        withBorder: Boolean
    ) {
        applyDimension(view, field, defaultProperties)
        applyPadding(view, field?.padding, defaultProperties.padding)
        applyMargins(view, field?.margin, defaultProperties.margin)
        applyBorderBackground(
            view, field?.backgroundColor, if (withBorder) field?.border else null,
            defaultProperties.backgroundColor, defaultProperties.borderWidthDp, defaultProperties.borderColor,
            defaultProperties.cornerRadius, backgroundColor, field?.backgroundImage
        )
        if (field == null) {
            setBalloonOnClick(view, null)
            return
        }
        applyGravity(view, field.gravity)
        if (field.elevation > 0.0) view.elevation = dp(view, field.elevation).toFloat()
        setClickListener(view, field, clickListener, field.tooltip?.let { createBalloon(view, it) })
    }

    /**
     * Styles a view that is about to join a LinearLayout with the given orientation: it gets
     * LinearLayout params, the field's properties (defaults for what the field leaves out, the
     * parent's background behind it) and taps that dispatch the field's events to listener. A
     * weighted view shares the parent's length along the orientation and keeps its own size across it.
     */
    @JvmStatic
    fun applyViewData(
        field: BaseView,
        view: View,
        orientation: String?,
        parentBackgroundColor: String?,
        defaultProperties: DefaultProperties,
        listener: ClickListener?
    ) {
        if (view.layoutParams !is LinearLayout.LayoutParams) {
            view.layoutParams = LinearLayout.LayoutParams(
                view.layoutParams?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                view.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        applyProperties(view, field, listener, defaultProperties, parentBackgroundColor, true)
        val params = view.layoutParams as LinearLayout.LayoutParams
        // Across a horizontal layout, views that would match the parent share its width.
        if (orientation != "VERTICAL" && params.width == ViewGroup.LayoutParams.MATCH_PARENT) params.weight = 1f
        if (params.weight > 0f) {
            if (orientation == "VERTICAL") {
                params.height = 0
                if (params.width == 0) params.width = ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                params.width = 0
                if (params.height == 0) params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            view.layoutParams = params
        }
    }

    /**
     * Renders nested fields (a layout's items) as child views of container, in order: layouts
     * (recursively, with their own orientation and background), labels (countdown and countup
     * included), images, buttons, dividers, carousels, charts, animations, input fields and rich
     * content. Each child is styled by applyViewData with defaultProperties; taps go to
     * onClickListener. Input fields and rich content are drawn, when onClickListener is the row
     * controller, by the controller's model for the field as an input row (or a rich-content row)
     * draws it, with keyId (the row id) as their row; for other callers (a dialog's layout) a text
     * input is an edit field whose value is stored under screen and reported with keyId.
     */
    @JvmStatic
    fun addInputRow(
        container: ViewGroup,
        inputFields: List<BaseView>?,
        orientation: String?,
        backgroundColor: String? = null,
        defaultProperties: DefaultProperties? = null,
        onClickListener: ClickListener? = null,
        onKeyListener: TextChangeListener? = null,
        onFocusListener: FocusEventListener? = null,
        onValueChangedListener: ValueChangedListener? = null,
        onInputSingleSelectedListener: SingleSelectionListener? = null,
        onInputValueChangedListener: InputValueChangedListener? = null,
        onInputValidationListener: FormHandler? = null,
        onDateTimeSelectedListener: OnDateTimeSelectedListener? = null,
        keyId: String? = null,
        screen: String? = null
    ) {
        val context = container.context
        val defaults = defaultProperties ?: DefaultProperties(
            DefaultDimension(DefaultDimensionType.WrapContent, null),
            DefaultDimension(DefaultDimensionType.WrapContent, null)
        )
        inputFields?.forEach { field ->
            val view: View = when (field) {
                is LinearLayoutField -> LinearLayout(context).also { layout ->
                    layout.orientation = if (field.orientation == "VERTICAL") LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
                    applyViewData(field, layout, orientation, backgroundColor, defaults, onClickListener)
                    addInputRow(layout, field.items, field.orientation, field.backgroundColor ?: backgroundColor, defaults,
                        onClickListener, onKeyListener, onFocusListener, onValueChangedListener, onInputSingleSelectedListener,
                        onInputValueChangedListener, onInputValidationListener, onDateTimeSelectedListener, keyId, screen)
                }
                is LabelField -> TextView(context).also {
                    applyViewData(field, it, orientation, backgroundColor, defaults, onClickListener)
                    bindLabel(it, field, DefaultTextProperties("#de000000", 14f, 2, Int.MAX_VALUE), onClickListener)
                }
                is ImageField -> ImageView(context).also {
                    applyViewData(field, it, orientation, backgroundColor, defaults, onClickListener)
                    applyImageViewField(it, field)
                }
                is ButtonField -> field.createButton(context, onClickListener ?: NoOpActionClickListener(), orientation ?: "VERTICAL",
                    backgroundColor, defaults)
                is CarouselField -> CarouselRecyclerView(context).also {
                    it.configure(field, onClickListener ?: NoOpActionClickListener(), orientation ?: "VERTICAL", backgroundColor, defaults)
                }
                is LineChartField -> CustomLineChart(context).also {
                    applyViewData(field, it, orientation, backgroundColor, defaults, onClickListener)
                    it.applyLineChartField(field)
                }
                is BarChartField -> (if (field.orientation == BarChartField.ChartOrientation.HORIZONTAL.value)
                    CustomHorizontalBarChart(context) else CustomBarChart(context)).also {
                    applyViewData(field, it, orientation, backgroundColor, defaults, onClickListener)
                    it.applyBarChartData(field)
                }
                is PieChartField -> PieChartView(context).also {
                    applyViewData(field, it, orientation, backgroundColor, defaults, onClickListener)
                    it.setup(field)
                }
                is LottieField -> LottieAnimationView(context).also {
                    applyViewData(field, it, orientation, backgroundColor, defaults, onClickListener)
                    field.url?.let { url -> it.setAnimationFromUrl(url) }
                    it.repeatCount = field.repeatCount
                    it.playAnimation()
                }
                is DividerField -> View(context).also {
                    applyViewData(field, it, orientation, backgroundColor, defaults, onClickListener)
                }
                // Input fields (and rich content) draw as their rows draw them: the controller's
                // model for the field, bound to a view of its own layout.
                is BaseInput, is RichContentField -> (onClickListener as? JalleLorRowController)?.let { controller ->
                    val rowId = keyId ?: ""
                    val model = when (field) {
                        is RichContentField -> RichContentRowModel().also {
                            it.row = RichContentRow(field, field.id, "row:rich-content", field.version, emptyList(), null, null, null, null, null, null)
                            it.onClickListener = controller
                        }
                        is BaseSelectInput -> controller.addSelectInputModelView(rowId, null, field)
                        is BaseSliderInput -> controller.addSliderInputModelView(rowId, field)
                        else -> controller.addInputModelView(rowId, field as BaseInput)
                    }
                    model.buildView(container).also { EpoxyViewHolder(container, it, false).bind(model, null, emptyList(), 0) }
                } ?: if (field is BaseTextInput) EditText(context).also { edit ->
                    applyViewData(field, edit, orientation, backgroundColor, defaults, onClickListener)
                    bindTextInput(edit, screen ?: "", field, DefaultTextProperties("#de000000", 14f, 2, Int.MAX_VALUE), true)
                    if (onFocusListener != null) setFocusListener(edit, field, onFocusListener, View.OnFocusChangeListener { _, _ -> })
                    // Each change is stored for the screen and reported with the row id; a phone number
                    // goes with its country code (shown before it) under the field's two keys.
                    val valueListener: TextChangeListener = if (field is InputPhoneField) PhoneTextWatcher(Ref.ObjectRef(), edit, screen,
                        Ref.ObjectRef<Any?>().also { it.element = field }, onValueChangedListener, keyId, TextView(context).also {
                            bindLabel(it, field.countryCode, DefaultTextProperties("#000000", 14f, 2, Int.MAX_VALUE), null)
                            container.addView(it)
                        })
                    else object : TextChangeListener {
                        override fun onTextChange() {
                            val value = edit.text.toString()
                            if (screen != null) ScreenUtils.storeValue(screen, field.id, value)
                            onValueChangedListener?.onValueChanged(field.id, value, keyId ?: "")
                        }

                        override fun onEventTextChange(id: String, action: Action) {}
                    }
                    if (onKeyListener != null && onInputValidationListener != null) {
                        createTextWatcher(edit, field, onKeyListener, valueListener, onInputValidationListener, keyId ?: "", null)
                    } else {
                        edit.doAfterTextChanged { valueListener.onTextChange() }
                    }
                } else return@forEach
                else -> return@forEach
            }
            container.addView(view)
        }
    }

    /** Loads the field's picked uri, else its url, into the view. */
    @JvmStatic
    fun bindImageField(view: ImageView, field: ImageField) {
        val source: Any = field.imageUri ?: field.url
        if (view is SimpleDraweeView) {
            view.setImageURI(source.toString())
        } else {
            Glide.with(view).load(source).into(view)
        }
    }

    private fun scaleTypeOf(scaleType: String?): ImageView.ScaleType = when (scaleType?.lowercase()) {
        "fit", "fitcenter", "fit_center" -> ImageView.ScaleType.FIT_CENTER
        "fill", "fitxy", "fit_xy" -> ImageView.ScaleType.FIT_XY
        "center" -> ImageView.ScaleType.CENTER
        "centerinside", "center_inside" -> ImageView.ScaleType.CENTER_INSIDE
        else -> ImageView.ScaleType.CENTER_CROP
    }

    /** Loads the image with the field's scale type into a plain ImageView. */
    @JvmStatic
    fun applyImageViewField(view: ImageView, field: ImageField) {
        view.scaleType = scaleTypeOf(field.scaleType)
        bindImageField(view, field)
    }

    /**
     * Loads the image into a Fresco view with the given scale type, and shows the field's label
     * as the caption (hidden without a label).
     */
    @JvmStatic
    fun applyImageField(view: SimpleDraweeView, field: ImageField, caption: TextView?, scaleType: ImageView.ScaleType) {
        view.scaleType = scaleType
        bindImageField(view, field)
        if (caption != null) {
            val label = field.label
            if (label == null) {
                caption.visibility = View.GONE
            } else {
                caption.visibility = View.VISIBLE
                bindLabel(caption, label, DefaultTextProperties("#de000000", 12f, 2, Int.MAX_VALUE), null)
            }
        }
    }

    /**
     * As applyImageField with the field's scale type, and rounds the image's corners with the
     * field's border radii, else the given default radii (dp).
     */
    @JvmStatic
    fun applyImageFieldWithHierarchy(view: SimpleDraweeView, field: ImageField, caption: TextView?, defaultCornerRadii: FloatArray) {
        val radii = field.border?.cornerRadius?.takeIf { it.size == 4 }?.map { it.toFloat() } ?: defaultCornerRadii.toList()
        val r = radii.map { dp(view, it.toDouble()).toFloat() }
        view.hierarchy.roundingParams = RoundingParams.fromCornersRadii(r[0], r[1], r[2], r[3])
        applyImageField(view, field, caption, scaleTypeOf(field.scaleType))
    }

    /** Shows or collapses a ConstraintLayout's children together with the layout. */
    @JvmStatic
    fun changeConstraintVisibilityToSuper(layout: ConstraintLayout, visible: Boolean) {
        val set = ConstraintSet()
        set.clone(layout)
        for (i in 0 until layout.childCount) {
            set.setVisibility(layout.getChildAt(i).id, if (visible) View.VISIBLE else View.GONE)
        }
        set.applyTo(layout)
        val params = layout.layoutParams
        if (!visible && params != null && params.height != 0) hiddenHeights[layout] = params.height
        if (visible && params != null) hiddenHeights.remove(layout)?.let { params.height = it; layout.layoutParams = params }
        collapseHeightIfHidden(layout, visible)
    }

    @JvmStatic
    fun setMaxLength(editText: EditText, maxLength: Int) {
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    /** Tints the text cursor; a cursor drawable the theme leaves out becomes a 2 dp bar. */
    @JvmStatic
    fun setCursorColor(editText: EditText, context: Context, color: Int) {
        val cursor = editText.textCursorDrawable ?: GradientDrawable().apply {
            setSize(Math.round(2 * context.resources.displayMetrics.density), (editText.textSize * 1.2f).toInt())
        }
        cursor.mutate().setTint(color)
        editText.textCursorDrawable = cursor
    }

    /**
     * Styles the input from its inputLabel, sets enablement, length limit and hint, and shows the
     * field's own value when updateText is set (storing it for the screen, or dropping a stored one
     * when it has none), else the stored value.
     */
    @JvmStatic
    fun bindTextInput(editText: EditText, screen: String, field: BaseTextInput, defaultTextProperties: DefaultTextProperties, updateText: Boolean) {
        applyText(editText, field.inputLabel.text, field.inputLabel.htmlEnabled, defaultTextProperties, false, null)
        editText.isEnabled = !field.disabled
        setMaxLength(editText, field.textField?.maxLength?.takeIf { it > 0 } ?: Int.MAX_VALUE)
        editText.hint = field.textField?.hintText?.let { HtmlCompat.fromHtml("<i>$it</i>", HtmlCompat.FROM_HTML_MODE_LEGACY) } ?: ""
        if (updateText) {
            editText.setText(field.setValue ?: "")
            field.setValue?.let { ScreenUtils.storeValue(screen, field.id, it) } ?: ScreenUtils.removeStoredValue(screen, field.id)
        } else {
            editText.setText(ScreenUtils.getStoredValue(screen, field.id)?.toString() ?: "")
        }
        drawablesLoaded = true
    }

    /** Warns once per focus when the active keyboard is not a system one and the field asks for it. */
    @JvmStatic
    fun showThirdPartyKeyboardAlert(context: Context, input: BaseInput) {
        val message = (input as? BaseTextInput)?.thirdPartyKeyboardAlertMessage ?: return
        val imeId = Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD) ?: return
        val imm = context.getSystemService(InputMethodManager::class.java) ?: return
        val ime = imm.enabledInputMethodList.firstOrNull { it.id == imeId } ?: return
        if (ime.serviceInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) return
        AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    /** Gaining focus dispatches the field's events to onFocusListener; focusCallback hears every change. */
    @JvmStatic
    fun setFocusListener(editText: EditText, field: BaseInput, onFocusListener: FocusEventListener, focusCallback: FocusEventListener) {
        editText.onFocusChangeListener = InputFocusListener(editText, field, onFocusListener, focusCallback)
    }

    @JvmStatic
    fun setFocusListener(editText: EditText, data: BaseInput, onFocusListener: FocusEventListener, onFocusChangeListener: View.OnFocusChangeListener) {
        editText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            // Gaining focus runs the field's focus events only, losing it its lose-focus events.
            if (hasFocus) {
                showThirdPartyKeyboardAlert(editText.context, data)
                ScreenUtils.dispatchViewEvents(data, object : FocusEventListener by onFocusListener {}, editText.context)
            } else if (onFocusListener is LoseFocusEventListener) {
                ScreenUtils.dispatchViewEvents(data, object : LoseFocusEventListener by onFocusListener {}, editText.context)
            }
            onFocusChangeListener.onFocusChange(v, hasFocus)
        }
    }

    /**
     * Watches the input: onValueChangedListener hears each change, the field's OnKeyEvent (if
     * any) goes to onKeyListener after its debounce, and server validation is scheduled.
     */
    @JvmStatic
    fun createTextWatcher(
        editText: EditText,
        data: BaseTextInput,
        onKeyListener: TextChangeListener,
        onValueChangedListener: TextChangeListener,
        onInputValidationListener: FormHandler,
        formViewId: String,
        ownerModel: InputCallback?
    ): TextWatcher {
        val keyEvent = data.events?.firstOrNull { it is OnKeyEvent } as OnKeyEvent?
        return when {
            keyEvent != null -> DebouncedTextWatcher(keyEvent, Ref.ObjectRef<Timer>(), data, editText, onInputValidationListener,
                formViewId, ownerModel, onValueChangedListener, onKeyListener).also { editText.addTextChangedListener(it) }
            ownerModel != null -> DebouncedTextWatcher2(onValueChangedListener, Ref.ObjectRef<Timer?>(), data, editText,
                onInputValidationListener, formViewId, ownerModel).also { editText.addTextChangedListener(it) }
            else -> editText.doAfterTextChanged { onValueChangedListener.onTextChange() }
        }
    }

    /**
     * With server validation on, asks formHandler to validate the text after the field's debounce;
     * the result reaches callback.
     */
    @JvmStatic
    fun scheduleServerValidation(baseView: BaseView, editText: EditText, timer: Timer, formHandler: FormHandler, formId: String, callback: InputCallback?) {
        val validation = (baseView as? InputTextField)?.serverValidation
        // The timer is made for this one request, so its thread ends once it has fired or is unused.
        if (validation == null || !validation.enabled || callback == null) { timer.cancel(); return }
        val job = InputValidateCoroutine(baseView, editText, formHandler, callback, formId)
        timer.schedule(object : TimerTask() {
            override fun run() {
                Handler(Looper.getMainLooper()).post { job.run() }
                timer.cancel()
            }
        }, validation.debounce.toLong())
    }

    /** Shows the button field's label on the button and gives the button its share of a row. */
    @JvmStatic
    fun bindButton(button: Button, field: ButtonField, defaultTextProperties: DefaultTextProperties, weight: Float) {
        val label = field.label
        if (label == null) {
            button.text = ""
        } else {
            applyText(button, label.text, label.htmlEnabled, defaultTextProperties, false, null)
        }
        val params = button.layoutParams as? LinearLayout.LayoutParams ?: return
        params.weight = weight
        button.layoutParams = params
    }

    /**
     * Styles the slider's display label from its displayLabel, with BaseSliderInput's display
     * defaults; a slider without a display label hides the view.
     */
    @JvmStatic
    fun bindSliderDisplayLabel(field: BaseSliderInput, labelView: TextView, onClickListener: ClickListener?) {
        val label = field.displayLabel
        if (label == null) {
            labelView.visibility = View.GONE
            return
        }
        labelView.visibility = View.VISIBLE
        applyProperties(
            labelView, label, onClickListener, DefaultProperties(
                DefaultDimension(DefaultDimensionType.WrapContent, null), DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = BaseSliderInput.DEFAULT_DISPLAY_BACKGROUND_COLOR,
                _padding = BaseSliderInput.DEFAULT_DISPLAY_PADDING,
                _margin = BaseSliderInput.DEFAULT_DISPLAY_MARGIN,
                _borderWidthDp = BaseSliderInput.DEFAULT_DISPLAY_BORDER_WIDTH_DP,
                _borderColor = BaseSliderInput.DEFAULT_DISPLAY_BORDER_COLOR,
                _cornerRadius = BaseSliderInput.DEFAULT_DISPLAY_CORNER_RADIUS
            ), null, true
        )
        bindLabel(labelView, label, DefaultTextProperties(BaseSliderInput.DEFAULT_DISPLAY_TEXT_COLOR,
            BaseSliderInput.DEFAULT_DISPLAY_TEXT_SIZE, BaseSliderInput.DEFAULT_DISPLAY_TEXT_ALIGN,
            BaseSliderInput.DEFAULT_DISPLAY_TEXT_MAX_LINE), onClickListener)
    }

    /**
     * Shows the slider's value (a range slider's two values) on its display label, each scaled by
     * displayLabelSettings' factor and written with its format; without a format a whole number
     * shows no decimals and a range reads "from - to".
     */
    @JvmStatic
    fun updateSliderDisplayLabel(field: BaseSliderInput, labelView: TextView, value: Float, secondValue: Float? = null) {
        if (field.displayLabel == null) return
        val factor = field.displayLabelSettings?.factor ?: 1.0
        val values = listOfNotNull(value, secondValue).map { it * factor.toFloat() }
        val format = field.displayLabelSettings?.format
        labelView.text = if (format != null) {
            String.format(Locale.getDefault(), format, *values.toTypedArray())
        } else {
            values.joinToString(" - ") { if (it % 1.0 == 0.0) it.toLong().toString() else it.toString() }
        }
    }

    /**
     * Shows the toggle's label beside the switch (hidden without a label) and sets the switch from
     * the field's value, else its default; a disabled field's switch can't be changed.
     */
    @JvmStatic
    fun bindToggle(switch: Switch, field: ToggleField, defaultTextProperties: DefaultTextProperties, labelView: TextView) {
        val label = field.label
        if (label == null) {
            labelView.visibility = View.GONE
        } else {
            labelView.visibility = View.VISIBLE
            bindLabel(labelView, label, defaultTextProperties, null)
        }
        switch.isEnabled = !field.disabled
        switch.isChecked = field.setValue ?: field.defaultValue
        drawablesLoaded = true
    }

    /** The checked and plain images a state image target has loaded so far; both make its state drawable. */
    var cachedCheckedDrawable: Drawable? = null
    var backgroundDrawable: Drawable? = null

    /** [bitmap] scaled to the image field's width and height in dp; a missing size keeps the bitmap's. */
    fun scaleBitmapForField(context: Context, field: ImageField, bitmap: Bitmap): BitmapDrawable {
        val metrics = context.resources.displayMetrics
        fun px(dp: Double?, own: Int) = dp?.takeIf { it > 0 }
            ?.let { Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, it.toFloat(), metrics)) } ?: own
        val scaled = Bitmap.createScaledBitmap(bitmap, px(field.dimension?.width, bitmap.width), px(field.dimension?.height, bitmap.height), true)
        return BitmapDrawable(context.resources, scaled)
    }

    /** A text input's icon, padding and border for its current focus, as its Epoxy model draws them. */
    fun refreshInputState(editText: EditText, field: InputTextField, iconView: ImageView, text: String?, focusChanged: Boolean) =
        InputTextModel().also { it.field = field }.applyFocusStyle(editText, iconView, false)

    /** A text input's icon for [hasFocus]: a clear button with text, else its iconUrl, else its mode's icon. */
    fun updateInputIcon(editText: EditText, iconView: ImageView, field: InputTextField, hasFocus: Boolean) =
        InputTextModel().also { it.field = field }.update(editText, iconView, hasFocus)

    /** A password box's border: the focus border or its mode's colour while focused, the label's border otherwise. */
    fun applyTextFieldStyle(editText: EditText, inputLabel: LabelField, textField: TextField?, hasFocus: Boolean, text: String?) {
        val focusBorder = textField?.focusBorder
        applyBorderBackground(editText, inputLabel.backgroundColor, if (hasFocus) null else inputLabel.border, "#00000000",
            focusBorder?.width?.let { w -> FloatArray(4) { w[it].toFloat() } } ?: InputFieldStyle.borderWidth,
            focusBorder?.color ?: InputPasswordModel.colorForMode(textField?.mode ?: "normal", hasFocus),
            focusBorder?.cornerRadius?.let { r -> FloatArray(4) { r[it].toFloat() } } ?: InputFieldStyle.cornerRadius, null, null)
    }

    /** A tapped image flips its selected state, which a selector drawable shows. */
    fun toggleImageSelection(view: View, base: Base, listener: ClickListener) {
        if (view is ImageView) view.isSelected = !view.isSelected
    }

    /** Marks a rich option's views with the new state, shows its image and label, and reports it. */
    @JvmStatic
    fun applyRichOptionSelection(
        field: RichOptionField, container: LinearLayout, image: SimpleDraweeView, label: TextView, valueTag: String?,
        isChecked: Boolean, listener: ValueChangedListener?, layout: ConstraintLayout, caption: TextView
    ) {
        container.isSelected = isChecked
        image.isSelected = isChecked
        label.isSelected = isChecked
        RichOptionInputModel.bindImageField(layout, image, caption, isChecked, field.selectedImage, field.unselectedImage)
        RichOptionInputModel.bindLabelField(label, isChecked, field.selectedLabel, field.label)
        if (listener != null && valueTag != null) listener.onValueChanged(field.id, isChecked.toString(), valueTag)
    }

    /** Runs the first OnClick event of a tapped option part; the tracking describes the option. */
    @JvmStatic
    fun trackFieldClick(part: BaseView?, eventHandler: ClickListener?, field: BaseInput) {
        val event = part?.events?.filterIsInstance<OnClickEvent>()?.firstOrNull() ?: return
        eventHandler?.onClick(part.id, event.action, TrackClickEvent().also {
            it.baseViewId = field.id
            it.baseViewType = field.type
            it.baseViewDescription = field.label?.text?.description ?: field.id
        }, event.tracking)
    }
}
