/*
 * Shows one LinearLayoutField full screen in a dialog, with clicks inside it ignored. The field
 * must be set on linearLayoutField before the dialog starts. onViewCreated finds the container,
 * and each onStart resizes the window to fill the screen and rebuilds the container from the
 * field, hiding it when no field is set. The dialog has no title bar, and the host activity's
 * isBackPressed flag is cleared once the view exists.
 */
package app.chart

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import app.base.BaseDialogFragment
import app.jallelor.ui.FieldViewBinder
import listeners.ClickListener
import com.google.android.material.appbar.AppBarLayout
import com.garnelor.jallelor.JalleLorActivity
import com.garnelor.jallelor.R
import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.LinearLayoutField
import com.garnelor.jallelor.model.TrackClickEvent
import com.garnelor.jallelor.model.Tracking

class LinearFieldDialogFragment : BaseDialogFragment(true), ClickListener {

    /**
     * Read only in onStart, where a null value hides the container instead of failing.
     */
    var linearLayoutField: LinearLayoutField? = null

    /**
     * Null when the host is not a JalleLorActivity, and then the back-press flag is left alone.
     */
    private val screenActivity: JalleLorActivity? get() = hostActivity as? JalleLorActivity

    lateinit var llParent: LinearLayout

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ThemedDialog(this, requireContext(), theme, 0).apply {
            // requestFeature must come before the window gets content, so it is called as the
            // dialog is created.
            window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_fs_linear_field, container, false)
    }

    override fun onClick(id: String, action: Action, trackClickEvent: TrackClickEvent?, tracking: Tracking?) {
        // no-op
    }

    override fun onStart() {
        super.onStart()
        dialogRef?.window?.let { window ->
            window.setGravity(Gravity.CENTER_VERTICAL)
            // Both dimensions fill the screen, and the attributes are assigned back so the window
            // applies the changes.
            val params = window.attributes.apply {
                this.width = WindowManager.LayoutParams.MATCH_PARENT
                this.height = WindowManager.LayoutParams.MATCH_PARENT
                windowAnimations = R.style.FsPopupAnimation
            }
            window.attributes = params
        }
        if (linearLayoutField == null) {
            llParent.visibility = View.GONE
        } else {
            llParent.visibility = View.VISIBLE
            // onStart runs each time the dialog becomes visible, so clearing first keeps the field
            // from being added twice.
            llParent.removeAllViews()
            // The field is laid out vertically at full width and content height, on a transparent
            // background with zero margin, padding, border width and corner radius, and its taps
            // go to a listener that ignores them.
            FieldViewBinder.addInputRow(
                llParent,
                listOf(linearLayoutField!!),
                "VERTICAL",
                null,
                DefaultProperties(
                    DefaultDimension(DefaultDimensionType.MatchParent, null),
                    DefaultDimension(DefaultDimensionType.WrapContent, null),
                    _backgroundColor = "#00000000",
                    _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                    _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                    _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f),
                    _borderColor = "#dddddd",
                    _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f),
                ),
                NoOpActionClickListener(),
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        llParent = view.findViewById(R.id.llParent)
        val abl = view.findViewById<AppBarLayout>(R.id.abl)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)

        screenActivity?.isBackPressed = false
    }
}
