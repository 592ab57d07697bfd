/*
 * Runs one of several small jobs chosen by an integer id, reading its receiver from target and its
 * argument from payload and casting both to the types that branch expects. The branches cover tab
 * and dialog UI, soft-input handling, presenter dialog actions and a CameraX capture pipeline. In
 * that pipeline, ids 9, 10 and 11 run on the main thread against a CaptureHolder's component and
 * then queue a new instance of this class, or a BitmapDelivery, on the sink's executor. Ids 13 and
 * 14 then hand the saved file or the ImageProxy to the sink's callback, and id 14 crops or
 * analyzes the image.
 */
package app.tasks2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.utils.Threads
import androidx.core.content.ContextCompat
import androidx.core.util.Preconditions
import androidx.lifecycle.LiveData
import camera.FunctionalScreenListener
import com.google.android.material.tabs.TabLayout
import com.garnelor.chargeev.jallelor.MyJalleLorPresenter
import com.garnelor.jallelor.JalleLorActivity
import com.garnelor.jallelor.model.LinearLayoutField
import com.garnelor.jallelor.model.ShowDialogAction
import com.garnelor.jallelor.takeimagewithframe.TakeIdCardImageActivity
import com.garnelor.jallelor.takeimagewithframe.TakeSelfieImageActivity
import app.chart.LinearFieldDialogFragment
import display.DisplayMetricsCache
import holders.CheckableHolder
import holders.RichOptionInputHolder
import imagecapture.BitmapDelivery
import imagecapture.CaptureHolder
import imagecapture.CaptureRegistry
import imagecapture.CaptureSink
import imagecapture.ComponentBase
import java.nio.Buffer
import jobs.StoppableJob
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import app.dialog.DialogResult
import options.RichOption
import app.jallelor.ui.JalleLorBaseFragment

/**
 * Both target and payload are untyped, so a wrong pairing for the given taskId fails with
 * ClassCastException at the cast inside run, not at construction.
 */
class MultiTaskRunnable(
    val taskId: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {

    /**
     * Any taskId outside 0 through 15 falls into the final else branch, which treats target as a
     * CheckableHolder.
     */
    override fun run() {
        when (taskId) {
            0 -> {
                val runnable = payload as Runnable
                try {
                    // The try wraps only the priority change, so an exception thrown by
                    // runnable.run() still propagates to the caller.
                    android.os.Process.setThreadPriority(10)
                } catch (e: Throwable) {
                    // Lowering the priority is best effort; the task runs either way.
                }
                runnable.run()
            }

            1 -> {
                val richOption = target as RichOption
                val holder = payload as RichOptionInputHolder
                holder.bind(richOption)
            }

            2 -> {
                val activity = target as StoppableJob
                // The payload may be null; target is always stopped first, and the payload job is
                // stopped only when present.
                val holder = payload as StoppableJob?
                activity.stop()
                holder?.stop()
            }

            3 -> {
                val activity = target as FunctionalScreenListener
                val holder = payload as RichOptionInputHolder
                holder.bind(activity)
            }

            4 -> {
                val activity = target as Preview.SurfaceProvider
                val holder = payload as SurfaceRequest
                activity.onSurfaceRequested(holder)
            }

            5 -> {
                val fragment = target as JalleLorBaseFragment
                // The position is read from the IntRef when run executes, so a value written to
                // the ref after this runnable was built but before it ran is the one used.
                val position = payload as Ref.IntRef
                val tab = fragment.getTabLayout().getTabAt(position.element)
                // getTabAt() may return null for an out-of-range position, in which case nothing
                // is selected.
                tab?.select()
            }

            6 -> {
                val tabLayout = target as TabLayout
                val fragment = payload as JalleLorBaseFragment
                tabLayout.setSelectedTabIndicatorColor(
                    ContextCompat.getColor(fragment.requireContext(), 2131100846)
                )
                tabLayout.setSelectedTabIndicatorGravity(0)
                // Indicator height is 2 density-independent pixels truncated to an int; at a
                // density of 2.75 that is 5.5, giving 5 pixels.
                tabLayout.setSelectedTabIndicatorHeight(
                    (2 * fragment.resources.displayMetrics.density).toInt()
                )
            }

            7 -> {
                val fragment = target as JalleLorBaseFragment
                val activity = payload as LinearLayoutField
                // layoutProgressBar may be null, in which case the safe call skips hiding it and
                // the rest of the branch still runs.
                fragment.layoutProgressBar?.visibility = View.GONE
                val screenActivity = fragment.mListener as JalleLorActivity
                screenActivity.hideLoadingDialogs()
                val activity1 = fragment.mListener as JalleLorActivity
                val dialog = LinearFieldDialogFragment().apply {
                    hostActivity = activity1
                    linearLayoutField = activity
                    isCancelable = true
                }
                val fragmentManager = activity1.supportFragmentManager
                // The dialog was just created, so isAdded is false here and the choice rests on
                // the tag lookup and the activity's isBackPressed flag; the dialog is shown only
                // when no fragment already carries that tag and the flag is false.
                val result = if (!dialog.isAdded) {
                    val existingFragment = fragmentManager.findFragmentByTag("LinearLayoutLoadingProgressDialog")
                    existingFragment == null && !activity1.isBackPressed
                } else {
                    false
                }
                if (result) {
                    // Setting the flag before showing means another run of this branch on the same
                    // activity finds it true and shows no second dialog until other code clears
                    // it.
                    activity1.isBackPressed = true
                    val transaction = fragmentManager.beginTransaction()
                    dialog.show(transaction, "LinearLayoutLoadingProgressDialog")
                }
                val inputMethodManager =
                    activity1.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val currentFocusView = activity1.currentFocus
                // Without a focused view there is no window token to pass, so hiding the keyboard
                // is skipped, but the soft input mode below is still set.
                if (currentFocusView != null) {
                    val windowToken = currentFocusView.windowToken
                    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
                }
                activity1.window.setSoftInputMode(3)
            }

            8 -> {
                val activity = target as MyJalleLorPresenter
                val logTag = activity.TAG
                val holder = payload as ShowDialogAction
                val dialogResult = DialogResult(
                    holder.id,
                    holder.title,
                    holder.description,
                    holder.layout,
                    holder.buttons,
                    holder.cancelable
                )
                activity.view.showDialog(dialogResult, holder.actionAsync)
                // completeAction is called right after showing only for async actions; for other
                // actions this branch leaves completion to other code.
                if (holder.actionAsync) {
                    activity.completeAction(holder.id)
                }
            }

            9 -> {
                val activity = target as CaptureHolder
                val activity1 = activity.component
                // checkMainThread throws when called off the main thread, so the component's state
                // is read and finished only there.
                Threads.checkMainThread()
                val session = payload as ImageProxy
                // Once the component is finalized the proxy is not delivered, so it is closed here
                // to release the image; otherwise the proxy is handed to the id 14 task, which
                // owns it from then on.
                if (activity1.finalized) {
                    session.close()
                } else {
                    val activity2 = activity1
                    val activity3 = activity1.result
                    val future = activity3.future
                    // The result future must already be complete, meaning the capture step ran
                    // before this final-result step; otherwise checkState throws
                    // IllegalStateException with this message.
                    Preconditions.checkState(
                        future.isDone(),
                        "onImageCaptured() must be called before onFinalResult()"
                    )
                    activity1.finish()
                    val activity4 = activity2.sink
                    // Delivery runs on the sink's own executor through id 14 rather than on the
                    // main thread, and is queued only after finish() has run.
                    val activity6 = MultiTaskRunnable(14, activity4, session)
                    activity4.executor.execute(activity6)
                }
            }

            10 -> {
                val activity = target as CaptureHolder
                val activity1 = activity.component
                Threads.checkMainThread()
                // A bitmap arriving after finalization is dropped without being passed on.
                if (!activity1.finalized) {
                    val activity2 = activity1.sink
                    val activity3 = activity2
                    val activity4 = payload as Bitmap
                    val activity5 = BitmapDelivery(activity2, activity4)
                    activity3.executor.execute(activity5)
                }
            }

            11 -> {
                val activity = target as CaptureHolder
                val activity1 = activity.component
                Threads.checkMainThread()
                // Unlike id 9 there is nothing to close when finalized, so the branch then does
                // nothing.
                if (!activity1.finalized) {
                    val activity2 = activity1
                    val activity3 = activity1.result
                    val future = activity3.future
                    Preconditions.checkState(
                        future.isDone(),
                        "onImageCaptured() must be called before onFinalResult()"
                    )
                    activity1.finish()
                    val activity4 = payload as ImageCapture.OutputFileResults
                    Threads.checkMainThread()
                    val activity5 = activity2.sink
                    val activity6 = activity5
                    // Id 13 passes these file results to the sink's callback on the sink's
                    // executor.
                    val activity7 = MultiTaskRunnable(13, activity5, activity4)
                    activity6.executor.execute(activity7)
                }
            }

            12 -> {
                val v1 = target as CaptureRegistry
                val holder = payload as ComponentBase
                v1.components.remove(holder)
            }

            13 -> {
                val activity = target as CaptureSink
                // A missing callback ends delivery with IllegalStateException instead of silently
                // dropping the file results.
                val delivery = activity.callback
                    ?: throw IllegalStateException("One and only one callback is allowed.")
                delivery.onCaptured(payload as ImageCapture.OutputFileResults)
            }

            14 -> {
                val activity = target as CaptureSink
                val holder = activity.callback!!
                val activity1 = payload as ImageProxy
                val b = holder.kind
                // Kind 0 decodes the first plane into a bitmap and crops it to the on-screen
                // frame; any other kind passes the proxy and its rotation to the selfie activity
                // for analysis.
                when (b) {
                    0 -> {
                        val buffer = activity1.planes[0].buffer
                        (buffer as Buffer).rewind()
                        val capacity = buffer.capacity()
                        val buffer1 = ByteArray(capacity)
                        buffer.get(buffer1)
                        val bitmap = BitmapFactory.decodeByteArray(buffer1, 0, capacity)!!
                        val activity3 = holder.host as TakeIdCardImageActivity
                        val matrix = Matrix()
                        val applicationContext = activity3.applicationContext
                        // The metrics are filled once and kept in a shared cache, so later
                        // captures reuse the first values even if the display changes.
                        if (DisplayMetricsCache.displayMetrics == null) {
                            val newMetrics = DisplayMetrics()
                            DisplayMetricsCache.displayMetrics = newMetrics
                            val windowManager =
                                applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                            windowManager.defaultDisplay.getMetrics(newMetrics)
                        }
                        val metrics2 = DisplayMetricsCache.displayMetrics as DisplayMetrics
                        // Rotate when the captured image and the screen differ in orientation
                        if (metrics2 != null && (metrics2.widthPixels > metrics2.heightPixels) != (bitmap.width > bitmap.height)) {
                            matrix.postRotate(90.0f)
                        }
                        // With no rotation added the matrix is the identity, and this produces a
                        // bitmap of the same size.
                        val rotatedBitmap = Bitmap.createBitmap(
                            bitmap,
                            0,
                            0,
                            bitmap.width,
                            bitmap.height,
                            matrix,
                            true
                        )
                        val lensFacing = activity3.getLensFacing()
                        val previewWidth = activity3.preview_view.width
                        // Preview height follows a 16:9 or a 4:3 aspect ratio
                        val previewHeight =
                            if (lensFacing == 1) (activity3.preview_view.width / 9) * 16 else (activity3.preview_view.width / 3) * 4
                        // The scales map preview pixels to bitmap pixels, e.g. a 3000 pixel wide
                        // bitmap over a 1080 pixel preview gives about 2.78, so a frame at x=100
                        // maps to left 278.
                        val widthScale = rotatedBitmap.width.toFloat() / previewWidth
                        val heightScale = rotatedBitmap.height.toFloat() / previewHeight
                        // Map the frame overlay's on-screen bounds to bitmap coordinates
                        val left =
                            activity3.frameImageView.x.roundToInt() * widthScale
                        val top =
                            activity3.frameImageView.y.roundToInt() * heightScale
                        val width = left.roundToInt()
                        val height = top.roundToInt()
                        val widthInt =
                            activity3.frameImageView.width * widthScale
                        val scaledWidth = widthInt.roundToInt()
                        val heightInt =
                            activity3.frameImageView.height * heightScale
                        val scaledHeight = heightInt.roundToInt()
                        // The crop is taken only if it fits inside the rotated bitmap; a frame
                        // reaching past the right or bottom edge yields null instead of the
                        // out-of-bounds error createBitmap would raise.
                        val croppedBitmap = if (width + scaledWidth <= rotatedBitmap.width &&
                            height + scaledHeight <= rotatedBitmap.height
                        ) {
                            Bitmap.createBitmap(
                                rotatedBitmap,
                                width,
                                height,
                                scaledWidth,
                                scaledHeight
                            )
                        } else {
                            null
                        }
                        // A null crop is stored too, and then the views below are left unchanged.
                        activity3.capturedBitmap = croppedBitmap
                        // The proxy is closed only after its bytes were copied, so the decoded and
                        // cropped bitmaps stay usable.
                        activity1.close()
                        val activity5 = activity3.capturedBitmap
                        if (activity5 != null) {
                            activity3.preview_view.visibility = 8
                            activity3.overlay_layout.visibility = 8
                            activity3.clToolbar.visibility = 8
                            activity3.llFooter.visibility = 8
                            activity3.llCapturedFooter.visibility = 0
                            activity3.captured_image_view.setImageBitmap(activity3.capturedBitmap)
                            activity3.captured_image_view.visibility = 0
                        }
                    }

                    else -> {
                        val mEIInformation = activity1.imageInfo
                        // The proxy is not closed in this branch; it goes to analyzeImage together
                        // with its rotation in degrees.
                        val glassType = mEIInformation.rotationDegrees
                        val activity3 = holder.host as TakeSelfieImageActivity
                        val selfie = activity3
                        selfie.analyzeImage(activity1, true, glassType)
                    }
                }
            }

            15 -> {
                val holder = target as LiveDataObservable<*>
                val lifecycleOwner = holder.liveData as LiveData<LiveDataObservable.Result<Any?>>
                val handler = payload as CheckableHolder
                // Removes the holder from the observable's LiveData observers, so it gets no
                // further values through that LiveData.
                lifecycleOwner.removeObserver(handler)
            }

            else -> {
                val holder = target as CheckableHolder
                // The flag is checked when this runs, not when it was posted, so a holder whose
                // flag was cleared in between drops the value.
                if (holder.flag.get()) {
                    val payload = payload as LiveDataObservable.Result<*>
                    val row = payload.value
                    holder.listener.onNewData(row)
                }
            }
        }
    }
}
