/*
 * Shows a full-screen progress dialog with an optional message. The action id and message come
 * from the arguments in onCreate, and onViewCreated finds the views and tints the spinner.
 * onStart, which runs after both, makes the window fill the screen and shows the message only when
 * it is non-empty.
 */
package app.chart

import android.app.Dialog
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import app.base.BaseDialogFragment
import app.jallelor.ui.FieldViewBinder
import app.jallelor.ui.JalleLorUtils
import com.garnelor.jallelor.JalleLorActivity
import com.garnelor.jallelor.R

class ProgressDialogFragment : BaseDialogFragment(true) {

    /**
     * Both default to empty, so missing arguments or keys leave them as empty strings, never null.
     */
    var actionId: String = ""

    var text: String = ""

    private val screenActivity: JalleLorActivity? get() = hostActivity as? JalleLorActivity

    lateinit var tvProgressDialog: TextView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ThemedDialog(this, requireContext(), theme, 1).apply {
            window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            actionId = args.getString("actionId", "")
            text = args.getString("text", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_fs_progress, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialogRef?.window?.let { window ->
            window.setGravity(Gravity.CENTER_VERTICAL)
            val params = window.attributes.apply {
                this.width = WindowManager.LayoutParams.MATCH_PARENT
                this.height = WindowManager.LayoutParams.MATCH_PARENT
                windowAnimations = R.style.FsPopupAnimation
            }
            window.attributes = params
        }
        // An empty message hides the text view, so only the spinner shows.
        if (text.isEmpty()) {
            tvProgressDialog.visibility = View.GONE
        } else {
            tvProgressDialog.visibility = View.VISIBLE
            tvProgressDialog.text = text
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvProgressDialog = view.findViewById(R.id.tvProgressDialog)
        val loading = view.findViewById<ContentLoadingProgressBar>(R.id.loading)
        // MULTIPLY blends the indeterminate drawable with the tint color parsed from
        // JalleLorUtils.tintColorHex6, so its light parts take on that color.
        loading.indeterminateDrawable.setColorFilter(
            FieldViewBinder.parseColorSafe(JalleLorUtils.tintColorHex6), PorterDuff.Mode.MULTIPLY
        )
        // Clears the activity's back-press flag once the view exists, and is skipped when the host
        // is not a JalleLorActivity.
        screenActivity?.isBackPressed = false
    }
}
