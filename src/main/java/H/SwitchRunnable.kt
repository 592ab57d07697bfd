/*
 * Runs one deferred action selected by an integer kind, casting the stored target and the two
 * arguments to the types that action needs. Each branch is self-contained: it reads or changes
 * state on its target and then returns, with no state carried between branches or between runs.
 * The caller decides the order of work by when it posts the runnable. If a kind is paired with
 * arguments of other types, the mismatch only shows up as a ClassCastException when the branch
 * runs.
 */
package H

import buttons.FloatingButtonsUpdate
import calls.TaggedValue
import camera2.CameraControl
import camera2.CaptureCallbackHolder2
import camera2.CapturePipeline
import androidx.camera.core.impl.CameraCaptureCallback as CaptureCallback
import cameracore.CheckableHolder
import cameraview.SurfaceViewPreview
import androidx.camera.core.ImageCapture
import capture.SurfaceOutputConfig
import dimens.DimensConverter
import emoji.EmojiFontLoader
import emojisupport.FontConfigFactory
import androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback as LoadCallback
import entries.EntryProcessor
import futures.ResultCallback
import http.CallbackCall
import retrofit2.Response as HttpResponse
import retrofit2.Callback as ResponseCallback
import androidx.camera.core.ImageCapture.OnImageCapturedCallback as CaptureListener
import com.facebook.cache.common.CacheKey as EntryKey
import logging.Logger2
import com.facebook.imagepipeline.image.EncodedImage as PooledBuffer
import android.hardware.camera2.TotalCaptureResult as PendingResult
import app.screen.rows.TabRowModel
import app.jallelor.ui.ScreenUtils
import session.StateCallbackWrapper
import state.EntryWriter
import state.ObservableHolder
import com.google.android.material.tabs.TabLayout.Tab as ActionCompletionCallback
import toggle.ToggleState
import tooltip.ArrowDirection
import updates.UpdateListener
import views.ExecutionPlaceMapping
import androidx.core.view.ViewCompat as ViewElevation
import androidx.emoji2.text.k_2
import androidx.emoji2.text.n_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.app.NotificationManager
import android.content.Context
import android.graphics.Rect
import android.hardware.camera2.CameraCaptureSession
import android.util.ArrayMap
import android.view.Surface
import android.view.View
import android.widget.LinearLayout
import android.widget.RemoteViews
import androidx.appcompat.widget.AppCompatImageView
import com.garnelor.jallelor.FunctionalForegroundService
import com.garnelor.jallelor.R
import com.garnelor.jallelor.model.ForegroundServiceAction
import com.garnelor.jallelor.model.RowTabField
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.radius.RadiusLayout
import java.io.IOException
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Runnable that performs one of several deferred actions, chosen by [kind],
 * on [target] with the two extra arguments.
 */
class SwitchRunnable(val target: Any?, val argFirst: Any?, val argSecond: Any?, val kind: Int) : Runnable {
    override fun run() {
        // Kinds 0 through 15 have their own branches, and any other value falls to the final
        // branch, which swaps LiveData observers.
        when (kind) {
            // The holder's active flag is read when the runnable runs, not when it is built, so a
            // flag change after posting decides which runnable executes.
            0 -> {
                val s = target as ClientHolder
            if (s.active) {
                (argFirst as Runnable).run()
            } else {
                (argSecond as Runnable).run()
            }
            }
            // Passes the progress state and the map entry to the processor, and both casts fail if
            // the arguments were built for another kind.
            1 -> {
                (target as EntryProcessor).process(argFirst as ProgressState, argSecond as Map.Entry<*, *>)
            }
            // Rebinds the tapped tab, then resizes the whole tab strip to fit its tallest tab.
            2 -> {
                val v = target as TabRowModel
                val w = argFirst as ActionCompletionCallback
                val x = argSecond as Context
                // A tab taken out of its strip by a later bind has no parent and no position left.
                if (w.parent == null) return
                ScreenUtils.dispatchViewEvents(
                    v.row.tabs.get(w.position), v.onClickListener, x
                )
                val tab = v.row.tabs[w.position]
                val baseTabField = tab as RowTabField
                // Looks up the live tab in the parent strip at the same index, and rebinding is
                // skipped when the strip has no tab there.
                val binding =
                    if (w.parent != null) w.parent!!.getTabAt(w.position) else null

                if (binding != null) {
                    TabRowModel.bindTab(
                        binding,
                        baseTabField.selectedLabel,
                        baseTabField.selectedImage,
                        baseTabField,
                        w.parent!!,
                        v.row.backgroundColor
                    )
                }

                // The tab strip takes the height of its tallest tab, vertical margins included
                var maxHeight = 0

                // Each strip tab is measured and laid out with UNSPECIFIED specs, so its view
                // reports its natural size even if no layout pass has happened yet.
                var i = 0
                while (i < w.parent!!.getTabCount()) {
                    val tabAny = w.parent!!.getTabAt(i)
                    val view: View? = tabAny?.view

                    view?.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            0, View.MeasureSpec.UNSPECIFIED
                        ), View.MeasureSpec.makeMeasureSpec(
                            0, View.MeasureSpec.UNSPECIFIED
                        )
                    )

                    view?.layout(
                        0,
                        0,
                        view.measuredWidth,
                        view.measuredHeight
                    )

                    var padding = 0
                    // Model tabs are indexed by strip position, so row.tabs must hold at least as
                    // many entries as the strip has tabs.
                    val tab = v.row.tabs[i] as RowTabField
                    val margin = tab.margin
                    if (margin != null) {
                        // Margin entries 1 and 3 are summed and passed to the converter as dp, so
                        // margins of 4 and 6 give 10 dp, and a tab with no margin adds no padding.
                        padding = DimensConverter.dpToPx(
                            x, "context", 1, (margin.get(1) + margin.get(3)).toFloat()
                        )
                    }

                    // A tab without a view keeps height 0 and never raises the maximum, so with
                    // views of 40, 56 and 48 px and 8 px padding the totals are 48, 64 and 56 and
                    // the strip gets 64.
                    var height = 0

                    view?.let {
                        height = it.height + padding
                    }

                    if (height != 0 && height > maxHeight) {
                        maxHeight = height
                    }
                    ++i
                }
                // The height is written straight into the existing layout params, and if no tab
                // produced a nonzero height the strip height becomes 0.
                w.parent!!.layoutParams.height = maxHeight
            }
            3 -> {
                val s = target as ToggleState
            // The same run-time choice between two runnables as kind 0, driven by the toggle's
            // enabled flag.
            if (s.enabled) {
                (argFirst as Runnable).run()
            } else {
                (argSecond as Runnable).run()
            }
            }
            4 -> {
                val s = target as SurfaceViewPreview
                val v = s.surfaceCallback
                val w = v.surfaceRequest
                // Any request the surface callback still holds is released before the new one is
                // looked at.
                if (w != null) {
                    Objects.toString(w)
                    val tag = "SurfaceViewImpl"
                    Logger2.log(3, tag)
                    w.release()
                }
                val request = argFirst as SurfaceOutputConfig
                // When a release is pending, the flag is cleared, and the new request is released
                // and its completer set to null instead of being stored.
                if (v.releasePending) {
                    v.releasePending = false
                    request.release()
                    request.completer.set(null)
                } else {
                    // Otherwise the request, styles and target resolution are stored, and
                    // surfaceProvided is reset before the completion attempt.
                    v.surfaceRequest = request
                    v.styles = argSecond as DefaultStyles?

                    val size = request.resolution
                    v.targetSize = size
                    v.surfaceProvided = false
                    // If completion does not succeed now, the surface holder gets the requested
                    // width and height as its fixed size.
                    if (!v.tryToComplete()) {
                        Logger2.log(3, "SurfaceViewImpl")
                        v.preview.surfaceView.getHolder().setFixedSize(size.getWidth(), size.getHeight())
                    }
                }
            }
            // Places the tooltip arrow image next to the balloon card for the anchor view and
            // shows or hides it.
            5 -> {
                val v = target as Balloon
                val w = argFirst as View
                val x = argSecond as AppCompatImageView

                val builder = v.v
                // The flip check is skipped when the orientation rule is 2. With an anchor bottom
                // of 500 and content at y 300, a TOP arrow becomes BOTTOM, and a BOTTOM arrow
                // becomes TOP when the content starts below the anchor's top.
                if (builder.orientationRule != 2) {
                    // Flip the arrow when the popup ended up on the other side of the anchor
                    val anchorRect = Rect()
                    w.getGlobalVisibleRect(anchorRect)

                    val wrappedViewLocation = intArrayOf(0, 0)
                    v.bodyWindow.getContentView().getLocationOnScreen(wrappedViewLocation)

                    val currentArrowOrientation: ArrowDirection = builder.arrowOrientation
                    if (currentArrowOrientation === ArrowDirection.TOP && wrappedViewLocation[1] < anchorRect.bottom) {
                        builder.arrowOrientation =
                            ArrowDirection.BOTTOM
                    } else if (currentArrowOrientation === ArrowDirection.BOTTOM && wrappedViewLocation[1] > anchorRect.top) {
                        builder.arrowOrientation =
                            ArrowDirection.TOP
                    }

                    v.i()
                }

                var arrowPosition: ArrowDirection = builder.arrowOrientation
                // The switches below branch on enum ordinals, so reordering the ArrowDirection
                // constants changes both this right-to-left swap and the placement chosen.
                if (builder.isRtlLayout) {
                    when (arrowPosition.ordinal) {
                        2 -> arrowPosition =
                            ArrowDirection.END

                        3 -> arrowPosition =
                            ArrowDirection.START
                    }
                }

                // On the top and left placements the arrow overlaps the card by arrowSize minus
                // one, so with a card at y 100 and a 12 px arrow the image sits at y 89.
                val gravityOffset: Int = builder.arrowSize - 1

                when (arrowPosition.ordinal) {
                    // Ordinal 0 rotates the arrow 180 degrees, sets it on the card's bottom edge
                    // with a one pixel overlap, and clears its elevation.
                    0 -> {
                        x.setRotation(180f)
                        x.setX(v.d(w))
                        x.setY((v.w.balloonCard as RadiusLayout).getY() + (v.w.balloonCard as RadiusLayout).getHeight() - 1)
                        val elevation = ExecutionPlaceMapping.viewMap
                        ViewElevation.setElevation(x, 0f)
                    }

                    1 -> {
                        x.setRotation(0f)
                        x.setX(v.d(w))
                        x.setY((v.w.balloonCard as RadiusLayout).getY() - gravityOffset)
                    }

                    // Ordinals 2 and 3 set the arrow against the card's left or right side,
                    // rotated -90 or 90 degrees, with its vertical position taken from the anchor.
                    2 -> {
                        x.setRotation(-90f)
                        x.setX((v.w.balloonCard as RadiusLayout).getX() - gravityOffset)
                        x.setY(v.e(w))
                    }

                    3 -> {
                        x.setRotation(90f)
                        x.setX((v.w.balloonCard as RadiusLayout).getX() + (v.w.balloonCard as RadiusLayout).getWidth() - 1)
                        x.setY(v.e(w))
                    }
                }

                // GONE, not INVISIBLE, so a hidden arrow takes no layout space.
                if (builder.arrowVisible) x.setVisibility(View.VISIBLE) else x.setVisibility(View.GONE)
            }
            6 -> {
                val w = (target as TaggedValue).call as CallbackCall
                val v = w.delegate
                val x = argFirst as ResponseCallback<Any?>
            // Cancellation is checked at delivery time, so a call cancelled after its response
            // arrived still reaches the callback as a failure with an IOException.
            if (v.isCanceled()) {
                x.onFailure(w, IOException("Canceled"))
            } else {
                x.onResponse(w, argSecond as HttpResponse<Any?>)
            }
            }
            // Forwards a failure of the wrapped call to the callback unchanged.
            7 -> {
                val w = (target as TaggedValue).call as CallbackCall
                val x = argFirst as ResponseCallback<Any?>
                x.onFailure(w, argSecond as Throwable)
            }
            // Starts emoji font metadata loading on the given executor and reports the result
            // through the load callback.
            8 -> {
                val v = target as EmojiFontLoader
                val w = argFirst as LoadCallback
                val x = argSecond as ThreadPoolExecutor
            try {
                val entry = FontConfigFactory.create(v.context)
                if (entry == null) {
                    throw RuntimeException("EmojiCompat font provider not available on this device.")
                }

                val fontRequestEmojiCompatConfig = entry.b
                val config =
                    fontRequestEmojiCompatConfig as n_2
                synchronized(config.d) {
                    config.f = x
                }

                val emojiCompat = entry.b
                emojiCompat.a(k_2(w, x))
            } catch (error: Throwable) {
                w.onFailed(error)
                x.shutdown()
            }
            }
            9 -> {
                val x = argSecond as PooledBuffer?
                val v = target as EntryWriter
                val w = argFirst as EntryKey
            // Whether or not the write throws, the finally block removes the key and image pair
            // from the writer's tracker and closes the image.
            try {
                v.write(w, x)
            } finally {
                val it =
                    v.tracker
                it.remove(w, x!!)
                PooledBuffer.closeSafely(x)
            }
            }
            // Registers a capture callback in two collections: the callback goes into the set, and
            // its executor is stored under it in the map, so the two must be changed together.
            10 -> {
                val s = target as CameraControl
                val v = s.captureCallbackSet
                val w = v.callbacks
                val x = argSecond as CaptureCallback

                (w as HashSet<CaptureCallback>).add(x)
                (v.executors as ArrayMap<CaptureCallback, Executor>).put(
                    x, argFirst as Executor
                )
            }
            11 -> {
                val v = target as CapturePipeline
                val w = "Camera2CapturePipeline"
                Logger2.log(3, w)
                val x = argSecond as ResultCallback

                // The monitor deadline is three seconds ahead, so a current time of 1,000,000 ms
                // gives 1,003,000 ms. The result held in the reference may be null.
                val currentTime = System.currentTimeMillis()
                val expirationTime = currentTime + TimeUnit.SECONDS.toMillis(3)
                val ref = argFirst as AtomicReference<*>
                val hashResult = ref.get() as PendingResult?
                v.monitor.start(expirationTime, hashResult)

                // The result callback is completed with null only after the monitor has started.
                x.set(null)
            }
            12 -> {
                val v = target as StateCallbackWrapper
                val w = argFirst as CameraCaptureSession
                val x = argSecond as Surface
                // Forwards the surface-prepared event for the session and surface to the wrapped
                // state callback.
                v.callback.onSurfacePrepared(w, x)
            }
            13 -> {
                val v = target as FloatingButtonsUpdate
                val w = argFirst as CaptureCallbackHolder2
                val x = argSecond as UpdateListener
                Objects.toString(w)
                // Detaches the update listener from the buttons' listener collection.
                v.listeners.remove(x)
            }
            14 -> {
                (target as ImageCapture).takePicture(argFirst as Executor, argSecond as CaptureListener)
            }
            15 -> {
                val v = target as FunctionalForegroundService
                val c =
                    v.tag
                val w = argFirst as ForegroundServiceAction.Notification
                val channelId = w.channelId
                val notificationId = w.notificationId
                val x = argSecond as LinearLayout
                val contentTitle = w.contentTitle
                val contentText = w.contentText
                val rv =
                    RemoteViews(
                        v.getPackageName(),
                        R.layout.functional_notification_base
                    )
                // The given layout is rendered to a bitmap and shown inside a RemoteViews built
                // from the base notification layout.
                val image = FunctionalForegroundService.renderToBitmap(x)
                rv.setImageViewBitmap(R.id.functional_notification_image, image)
                val notification =
                    v.buildNotification(
                        channelId, rv, v.createContentIntent(), contentTitle, contentText
                    )
                val manager =
                    v.getSystemService(
                        Context.NOTIFICATION_SERVICE
                    ) as NotificationManager


                // Posting again with the same notification id replaces the notification already
                // shown under that id.
                manager.notify(notificationId, notification)
            }
            else -> {
                // Swaps observers on the holder's LiveData: the previous one is removed if
                // present, and the new one observes forever, staying registered until it is
                // removed explicitly.
                val s = target as ObservableHolder
                val v: LiveData<Any?> = s.liveData as MutableLiveData<Any?>
                val w = argFirst as CheckableHolder?
                val x = argSecond as CheckableHolder

                if (w != null) {
                    v.removeObserver(w)
                }
                v.observeForever(x)
            }
        }
    }
}
