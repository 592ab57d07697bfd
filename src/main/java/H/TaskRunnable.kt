/*
 * Carries out one of several deferred jobs chosen by kind, with target, first, second and third
 * holding that job's arguments. Kinds 0 and 1 run a processor and complete a ResultCallback. Kind
 * 2 schedules a transport event through a registered backend and the manager's guard, and kind 3
 * tears down a camera preview surface. Kinds 4 to 6 forward capture events to a camera callback.
 * Any other kind treats target as a loading type name and shows the matching loading UI on a
 * fragment's JalleLorActivity: an inline progress bar, a fragment dialog tagged
 * LoadingProgressDialog, or a small non-cancelable dialog kept on the fragment.
 */
package H

import alertdialog.DialogParams
import android.graphics.PorterDuff
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.os.Bundle
import android.view.Surface
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import backendimpl.TransportProvider
import camera.RequestData
import capture.RequestRegistryHolder
import com.garnelor.jallelor.JalleLorActivity
import com.garnelor.jallelor.R
import com.garnelor.jallelor.model.LoadingType
import dialogbuilder.AppDialogBuilder
import app.chart.ProgressDialogFragment
import futures.ResultCallback
import guardimpl.SerialExecutor
import logging.Logger2
import preview.CameraController
import processing.ProcessorDispatcher
import schedulecallback.SendCallback
import scheduling.TransportManager
import app.jallelor.ui.FieldViewBinder
import app.jallelor.ui.JalleLorBaseFragment
import app.jallelor.ui.JalleLorUtils
import transport.EventCallback
import transport.TransportEvent

class TaskRunnable(
    val kind: Int,
    val target: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val request = first as RequestData
                val hops = second as Map<*, *>
                val callback = third as ResultCallback
                val holder = target as ProcessorForwarder
                // The callback is completed with null on success or with the thrown
                // RuntimeException; other throwables leave it uncompleted.
                try {
                    holder.processor.process(request, hops)
                    callback.set(null)
                } catch (e: RuntimeException) {
                    callback.setException(e)
                }
            }
            1 -> {
                val request = first as RequestData
                val hops = second as Map<*, *>
                val callback = third as ResultCallback
                val holder = target as ProcessorDispatcher
                try {
                    holder.processor.process(request, hops)
                    callback.set(null)
                } catch (e: RuntimeException) {
                    callback.setException(e)
                }
            }
            2 -> {
                val event = first as TransportEvent
                val backendName = event.backendName
                val callback = second as SendCallback
                val eventCallback = third as EventCallback
                val manager = target as TransportManager
                val logger = TransportManager.logger
                try {
                    val transportProvider = manager.backendRegistry.get(backendName)
                    // An unregistered backend is reported to the callback as an
                    // IllegalArgumentException rather than thrown out of run.
                    if (transportProvider == null) {
                        val errorMessage = "Transport backend '$backendName' is not registered"
                        logger.warning(errorMessage)
                        callback.onSchedule(IllegalArgumentException(errorMessage))
                    } else {
                        val send = (transportProvider as TransportProvider).decorate(eventCallback)
                        val serialExecutor = manager.guard
                        // The decorated send is wrapped in a PendingTask and handed to the guard,
                        // and the callback is told of success as soon as runGuarded returns.
                        val pendingTask = PendingTask(manager, event, send, 2)
                        (serialExecutor as SerialExecutor).runGuarded(pendingTask)
                        callback.onSchedule(null)
                    }
                } catch (error: Exception) {
                    // Any exception from lookup, decoration or scheduling is logged and passed to
                    // the callback instead of escaping run.
                    logger.warning("Error scheduling event ${error.message}")
                    callback.onSchedule(error)
                }
            }
            3 -> {
                val cameraController = target as CameraController
                Logger2.log(3, "TextureViewImpl")
                val pendingTask = cameraController.pendingTask
                // A pending task is run and cleared before the surface is released.
                if (pendingTask != null) {
                    pendingTask.execute()
                    cameraController.pendingTask = null
                }
                (first as Surface).release()
                // Identity checks clear these fields only if they still hold the objects this task
                // was created with, so a newer future or output config set since then is kept.
                if (cameraController.surfaceReleaseFuture === second) {
                    cameraController.surfaceReleaseFuture = null
                }
                if (cameraController.surfaceOutputConfig === third) {
                    cameraController.surfaceOutputConfig = null
                }
            }
            4 -> {
                val registryHolder = target as RequestRegistryHolder
                (registryHolder.callback as CameraCaptureSession.CaptureCallback).onCaptureCompleted(
                    first as CameraCaptureSession,
                    second as CaptureRequest,
                    third as TotalCaptureResult,
                )
            }
            5 -> {
                val registryHolder = target as RequestRegistryHolder
                (registryHolder.callback as CameraCaptureSession.CaptureCallback).onCaptureProgressed(
                    first as CameraCaptureSession,
                    second as CaptureRequest,
                    third as CaptureResult,
                )
            }
            6 -> {
                val registryHolder = target as RequestRegistryHolder
                (registryHolder.callback as CameraCaptureSession.CaptureCallback).onCaptureFailed(
                    first as CameraCaptureSession,
                    second as CaptureRequest,
                    third as CaptureFailure,
                )
            }
            else -> {
                // A null target is looked up as an empty name.
                val loadingType = LoadingType.getLoadingType((target as String?) ?: "")
                val fragment = first as JalleLorBaseFragment
                val actionId = second as String?
                val message = third as String?
                when (loadingType) {
                    LoadingType.progressDialog -> showProgressDialog(fragment, actionId, message)
                    LoadingType.progressBar -> {
                        fragment.getLoaderView()?.visibility = View.VISIBLE
                        (fragment.mListener as JalleLorActivity).hideLoadingDialogs()
                        // The label under the inline progress bar appears only for a non-empty
                        // message.
                        if (!message.isNullOrEmpty()) {
                            fragment.tvProgressBar.visibility = View.VISIBLE
                            fragment.tvProgressBar.text = message
                        } else {
                            fragment.tvProgressBar.visibility = View.GONE
                        }
                    }
                    LoadingType.progressDialogSmall -> UpdateLoadingState(fragment, actionId, message)
                }
            }
        }
    }

    /**
     * isBackPressed acts as a guard on showing. It is set when a dialog is shown here and cleared
     * when the previous dialog is dismissed here, and while it is true no new dialog is shown.
     */
    private fun showProgressDialog(fragment: JalleLorBaseFragment, actionId: String?, loadingMessage: String?) {
        fragment.getLoaderView()?.visibility = View.GONE
        val activity = fragment.mListener as JalleLorActivity
        val loadingText = loadingMessage ?: ""
        val currentDialog = activity.loadingDialog
        // Two null actionIds also count as a match, so a dialog with no actionId is reused rather
        // than replaced.
        if (currentDialog != null && currentDialog.actionId == actionId) {
            val existingDialog = activity.loadingDialog
            if (existingDialog != null) {
                existingDialog.text = loadingText
                existingDialog.tvProgressDialog.text = loadingText
            }
            return
        }
        if (currentDialog != null && currentDialog.isAdded) {
            currentDialog.dismiss()
            // Flushing the transaction removes the dismissed dialog at once, so the tag lookup
            // below no longer finds it.
            activity.supportFragmentManager.executePendingTransactions()
            activity.isBackPressed = false
        }
        val dialog = ProgressDialogFragment()
        dialog.hostActivity = activity
        val bundle = Bundle()
        bundle.putString("actionId", actionId)
        bundle.putString("text", loadingText)
        dialog.arguments = bundle
        dialog.isCancelable = true
        val supportFragmentManager = activity.supportFragmentManager
        // The dialog is shown only if no fragment already holds the tag and the isBackPressed
        // guard is clear.
        if (!dialog.isAdded && supportFragmentManager.findFragmentByTag("LoadingProgressDialog") == null &&
            !activity.isBackPressed
        ) {
            activity.isBackPressed = true
            dialog.show(supportFragmentManager.beginTransaction(), "LoadingProgressDialog")
        }
        // Hide the soft keyboard while the progress dialog is shown
        val manager = activity.getSystemService("input_method") as InputMethodManager
        // The keyboard is hidden only when some view in the activity has focus.
        if (activity.currentFocus != null) {
            val currentFocus = activity.currentFocus!!
            manager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
        activity.window.setSoftInputMode(3)
        // The new dialog is recorded even when showing it was skipped, so a later call with the
        // same actionId updates it.
        activity.loadingDialog = dialog
    }

    /**
     * Keeps this smaller dialog on the fragment rather than the activity, after hiding the
     * fragment's inline loader and calling the activity's hideLoadingDialogs.
     */
    private fun UpdateLoadingState(fragment: JalleLorBaseFragment, actionID: String?, loadingMessage: String?) {
        fragment.getLoaderView()?.visibility = View.GONE
        (fragment.mListener as JalleLorActivity).hideLoadingDialogs()
        // With the same actionId only the text changes, and a null message is shown as empty text.
        if (fragment.loadingDialog != null && fragment.loadingDialogActionId == actionID) {
            var message = loadingMessage
            if (message == null) {
                message = ""
            }
            fragment.loadingDialogText?.text = message
        } else {
            // Any earlier dialog on the fragment is dismissed before the new one is built, so only
            // one is showing at a time.
            fragment.loadingDialog?.dismiss()
            val progressDialog = fragment.requireActivity().layoutInflater.inflate(R.layout.progress_dialog_layout, null)
            val messageTextView: TextView? = progressDialog.findViewById(R.id.loading_message_text_view)
            (progressDialog.findViewById(R.id.progressBar) as ContentLoadingProgressBar).indeterminateDrawable
                .setColorFilter(FieldViewBinder.parseColorSafe(JalleLorUtils.tintColorHex6), PorterDuff.Mode.MULTIPLY)
            // A null or empty message hides the text view instead of leaving a blank line under
            // the spinner.
            if (loadingMessage.isNullOrEmpty()) {
                messageTextView?.visibility = View.GONE
            } else {
                messageTextView?.visibility = View.VISIBLE
                messageTextView?.text = loadingMessage
            }
            val dialogBuilder = AppDialogBuilder(fragment.requireContext())
            with(dialogBuilder.params as DialogParams) {
                title = null
                view = progressDialog
                cancelable = false
            }
            dialogBuilder.prepare()
            // The dialog, its actionId and its text view are saved together, so a later call with
            // the same actionId updates this dialog instead of building another.
            fragment.loadingDialog = dialogBuilder.create().also { it.show() }
            fragment.loadingDialogActionId = actionID
            fragment.loadingDialogText = messageTextView
        }
    }
}
