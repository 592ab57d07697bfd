/*
 * Base for dialog fragments that shows a titleless dialog on a transparent window with a fixed
 * root background. It requires the host to implement DialogListener and hides the soft keyboard on
 * dismiss. The host activity captured during attach is reused in onDismiss. adjustSoftInput
 * decides whether the host window is set to ignore the keyboard.
 */
package app.base

import com.garnelor.jallelor.R
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment(val adjustSoftInput: Boolean=true) :
    DialogFragment() {

    var hostActivity: Activity? = null

    /** The dialog onCreateDialog built, set by ThemedDialog. */
    var dialogRef: Dialog? = null


    /**
     * Fails attachment with a ClassCastException naming this class when the host is not a
     * DialogListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            val listener = context as DialogListener
        } catch (ignored: ClassCastException) {
            val name = javaClass.name
            throw ClassCastException("$context must implement $name.Listener")
        }
    }

    /**
     * super.onAttach(context) reaches this overload when the host is an activity, so hostActivity
     * is set before onDismiss reads it. Being final, subclasses cannot bypass it.
     */
    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        hostActivity = activity
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature has to run before the window gets content, so it is done here while the
        // dialog is built.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This changes the host activity's window, not the dialog's.
        if (adjustSoftInput) {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }

    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The platform title divider is looked up by name and tinted only when the dialog has one.
        @SuppressLint("DiscouragedApi", "InternalInsetResource") val titleDividerId =
            dialog!!.context.resources.getIdentifier(
                "android:id/titleDivider",
                null,
                null,
            )
        val titleDivider =
            dialog!!.findViewById<View?>(titleDividerId)

        if (titleDivider != null) {
            titleDivider.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    2131099758,
                ),
            )
        }
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        val rootLayout = view

        // Set the background drawable for the root layout
        rootLayout.setBackgroundResource(2131230849)

    }


    /**
     * Hides the keyboard through the host activity before super.onDismiss runs; with no
     * hostActivity only the super call happens.
     */
    override fun onDismiss(dialog: DialogInterface) {
        val activity = hostActivity

        if (activity!=null) {
            val inputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (activity.currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
            }

            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }
        super.onDismiss(dialog)

    }

}
