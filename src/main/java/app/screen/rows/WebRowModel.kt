/*
 * Epoxy model that renders a row's HTML string in a WebView inside the row container. Each bind
 * sets the drag touch listener from row.drag and configures the WebView with JavaScript and DOM
 * storage on and zoom off. It then loads row.html with a null base URL, applies the row's
 * properties over fixed defaults and collapses the container when the row is hidden. unbind clears
 * balloon clicks on both the container and the WebView, and removes the container's touch
 * listener.
 */
package app.screen.rows

import android.view.ViewParent
import app.jallelor.ui.FieldViewBinder
import com.garnelor.jallelor.R
import android.webkit.WebSettings
import app.functional.input.DragTouchListener
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.WebRow

@EpoxyModelClass
abstract class WebRowModel : DragRowModel<WebRowHolder>() {

    @EpoxyAttribute
    lateinit var row: WebRow

    @EpoxyAttribute
    lateinit var onClickListener: JalleLorRowController

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onDragHandleTouchListener: DragTouchListener? = null

    override fun getDefaultLayout(): Int {
        return R.layout.epoxy_model_web_row
    }

    override fun bind(holder: WebRowHolder) {
        super.bind(holder)

        DragRowModel.applyDragTouchListener(holder.row, onDragHandleTouchListener, row.drag)

        // Configure WebView settings
        with(holder.web.settings) {
            javaScriptEnabled = true
            // With overview mode and wide viewport both off, the page lays out at the WebView's
            // own width instead of a zoomed-out wide page.
            loadWithOverviewMode = false
            useWideViewPort = false
            setSupportZoom(false)
            builtInZoomControls = false
            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = true
            defaultTextEncodingName = "utf-8"
        }

        // Load HTML content from row.html
        holder.web.loadDataWithBaseURL(
            null,
            row.html,
            "text/html; charset=utf-8",
            "UTF-8",
            null
        )

        // These are the defaults used where the row sets no value: match-parent width,
        // wrap-content height, a transparent background, and zero padding, margin, border width
        // and corner radius.
        FieldViewBinder.applyProperties(holder.row, row,
            onClickListener,
            DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000",
                _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _borderWidthDp = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
                _borderColor = "#dddddd",
                _cornerRadius = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
            ),
            null,
            true
        )

        FieldViewBinder.collapseHeightIfHidden(holder.row, row.visibility)
    }

    override fun unbind(holder: WebRowHolder) {
        FieldViewBinder.setBalloonOnClick(holder.row, null)
        FieldViewBinder.setBalloonOnClick(holder.web, null)
        holder.row.setOnTouchListener(null)
    }

    override fun createNewHolder(parent: ViewParent): WebRowHolder {
        return WebRowHolder()
    }

    /**
     * DragRowModel reads this value, which is the same row.drag flag that bind passes to
     * applyDragTouchListener.
     */
    override val drag: Boolean get() = row.drag
}
