/*
 * Carries one of many unrelated callbacks as a single Runnable: kind picks a branch of run(), and
 * owner and arg are cast inside that branch to the types it needs, so a wrong pairing fails with
 * ClassCastException only when the task runs, not when it is built. The branches cover camera
 * surface plumbing for GL renderers (creating SurfaceTextures, handing surfaces to requests,
 * registering output surfaces), finishing scanner and capture activities, completing or cancelling
 * result callbacks, provider injection, capture-callback bookkeeping and use-case state updates.
 * Each run executes one branch, and the task holds no state beyond its three constructor values,
 * so whoever posts it decides the thread and timing.
 */
package app.camera

import android.app.Activity
import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.TotalCaptureResult
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.ArrayMap
import android.view.Surface
import android.widget.Toast
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.camera.core.impl.CameraCaptureCallback as CaptureCallback
import app.cameracore.UseCaseAttachInfo
import app.cameracore.UseCaseEvent
import app.cameracore.UseCaseStateCallback
import app.cameraimpl.CameraImpl
import app.cameraimpl.CaptureCallbackHolder
import app.cameraimpl.CaptureController
import app.cameraimpl.CaptureResultListener
import app.cameraimpl.ListHolder
import app.cameraimpl.Value
import app.components.ComponentHolder
import app.components.LazyProvider
import app.concurrent.ConsumerHelper
import androidx.camera.core.impl.utils.executor.CameraXExecutors as ExecutorHelper
import app.core.SessionOutputHelper
import androidx.camera.core.SurfaceRequest as SurfaceOutputConfig
import app.dualprocessing.CameraController
import app.dualprocessing.SurfaceHolderPair
import androidx.core.content.res.ResourcesCompat.FontCallback
import app.screen.rows.TabRowModel
import app.futures.ResultCallback
import app.futures.SurfaceCallback
import app.gl.GlChecks
import app.chart.HtmlImageGetter
import com.bumptech.glide.request.target.SizeReadyCallback
import com.google.firebase.inject.Provider as ProviderHolder
import app.listeners.ClientHolder
import app.core2.ValueHolder
import app.processing.PendingRequest
import app.processing.SurfaceHolderCallback
import app.processing.SurfaceOutputHolder
import androidx.camera.core.SurfaceOutput as SurfaceRequest
import app.processing.TransformListener
import androidx.core.os.HandlerCompat as HandlerFactory
import app.profile.ProfileTask
import app.resolvers.NamedRunnable
import com.google.zxing.Result as ScanResult
import app.tasks.SerialRunner
import androidx.core.util.Consumer
import android.app.job.JobService as JobInfoSchedulerService
import com.google.android.material.tabs.TabLayout
import com.garnelor.jallelor.qrcode.ScanQrCodeActivity
import com.garnelor.jallelor.takeimagewithframe.TakeIdCardImageActivity
import com.garnelor.jallelor.takeimagewithframe.TakeSelfieImageActivity
import java.util.Random
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * kind is matched in run(); values 0 to 28 have their own branch, and any other value falls to the
 * last branch, which treats arg as a Value and owner as the result callback it completes.
 */
class DispatchTask(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val arg: Any?,
) : Runnable {

    /**
     * Takes the same three values in reverse order and only reorders them into the primary
     * constructor, so DispatchTask(x, cb, 3) equals DispatchTask(3, cb, x); owner is typed as
     * ResultCallback here but stored as Any?.
     */
    constructor(
        arg: Any?,
        owner: ResultCallback<*>?,
        kind: Int,
    ) : this(kind, owner, arg)

    override fun run() {
        when (kind) {
            // The owner callback is set to null before the surface callback is cancelled with
            // interruption allowed.
            0 -> {
                (owner as ResultCallback<Any?>).set(null)
                val action = arg as SurfaceCallback
                action.cancel(true)
            }

            // Only records the request on the holder; nothing else in this branch acts on it.
            1 -> (owner as SurfaceOutputHolder).pendingRequests.add(arg as PendingRequest?)

            // Obtains the output Surface on the GL executor with a ClientHolder built with 1 as
            // its listener, registers it with the renderer, and stores it keyed by its request.
            2 -> {
                val record = owner as SurfaceOutputHolder
                val request = arg as SurfaceRequest
                val completed = request.getSurface(record.glExecutor, ClientHolder(1, record, request))
                record.renderer.registerOutputSurface(completed)
                record.outputSurfaces[request] = completed
            }

            // Builds an input surface for a camera request; the two checks require the renderer to
            // be initialized and this code to be on its GL thread before a texture is made from
            // the renderer's texture id.
            3 -> {
                val holder = owner as SurfaceOutputHolder
                holder.inputCount += 1
                val renderer = holder.renderer
                GlChecks.checkInitialized(renderer.initialized as AtomicBoolean, true)
                GlChecks.checkGlThread(renderer.glThread as Thread)
                val texture = SurfaceTexture(renderer.textureId)
                val request = arg as SurfaceOutputConfig
                val bufferSize = request.resolution
                // The buffer is sized to the requested resolution before the Surface is created
                // and handed out, so a 1920x1080 request yields a 1920x1080 buffer.
                texture.setDefaultBufferSize(bufferSize.width, bufferSize.height)
                val surface = Surface(texture)
                val requestHandle = TransformListener(0, holder, request)
                val executor = holder.glExecutor
                // The transform listener and the surface result callback both run on the GL
                // executor, the same thread the checks above demand.
                request.setTransformationInfoListener(executor, requestHandle)
                request.provideSurface(surface, executor, SurfaceHolderCallback(holder, request, texture, surface))
                // Frame-available events go to the holder on its GL handler, so each new frame
                // reaches the holder on that handler's thread.
                texture.setOnFrameAvailableListener(holder, holder.glHandler)
            }

            // Wraps the surface output in a SessionOutputHelper and passes it to whatever Consumer
            // the AtomicReference holds when this runs, not when the task was built.
            4 -> {
                val dispatcher = owner as SurfaceRequest
                ((arg as AtomicReference<*>).get() as Consumer<Any?>).accept(SessionOutputHelper(dispatcher))
            }

            // Rebinds a tab from the row model; skipped when the tab has no parent, and a null
            // from getTabAt also skips binding. The model entry at the same position supplies
            // label and image.
            5 -> {
                val rowModel = owner as TabRowModel
                val tabs = rowModel.row.tabs
                val selectedTab = arg as TabLayout.Tab
                if (selectedTab.parent != null) {
                    val tab = tabs[selectedTab.position]
                    selectedTab.parent!!.getTabAt(selectedTab.position)?.let {
                        TabRowModel.bindTab(
                            it,
                            tab.label,
                            tab.image,
                            tab,
                            selectedTab.parent!!,
                            rowModel.row.backgroundColor
                        )
                    }
                }
            }

            // Dual-input counterpart of branch 3: request.isPrimary picks which of the renderer's
            // two texture ids backs the new SurfaceTexture.
            6 -> {
                val record = owner as CameraController
                ++record.inputCount
                val request = arg as SurfaceOutputConfig
                val composer = record.renderer
                GlChecks.checkInitialized(composer.initialized as AtomicBoolean, true)
                GlChecks.checkGlThread(composer.glThread as Thread)
                val primary = request.isPrimary
                val key = if (primary) composer.primaryTextureId else composer.secondaryTextureId
                val texture = SurfaceTexture(key)
                val bufferSize = request.resolution
                texture.setDefaultBufferSize(bufferSize.width, bufferSize.height)
                val surface = Surface(texture)
                val requestHandle = SurfaceHolderPair(record, texture, surface)
                val executor = record.glExecutor
                request.provideSurface(surface, executor, requestHandle)
                // Only the secondary texture gets a frame-available listener; the primary one is
                // just stored, so frame callbacks follow frames of the secondary stream.
                if (primary) {
                    record.primaryTexture = texture
                } else {
                    record.secondaryTexture = texture
                    texture.setOnFrameAvailableListener(record, record.glHandler)
                }
            }

            // Same steps as branch 2, but on the dual controller and with a ClientHolder built
            // with 2.
            7 -> {
                val request = owner as CameraController
                val surfaceRequest = arg as SurfaceRequest
                val completed = surfaceRequest.getSurface(request.glExecutor, ClientHolder(2, request, surfaceRequest))
                request.renderer.registerOutputSurface(completed)
                request.outputSurfaces[surfaceRequest] = completed
            }

            // Returns the scanned text under the extra "Content" with result code -1, which is
            // Activity.RESULT_OK, then closes the scanner.
            8 -> {
                val result = owner as ScanResult
                val intent = Intent()
                intent.putExtra("Content", result.text)
                val activity = arg as ScanQrCodeActivity
                activity.setResult(-1, intent)
                activity.finish()
            }

            // The error message is shown in a long toast and the activity finishes as cancelled
            // with an empty Intent, so the caller gets no Content extra.
            9 -> {
                val activity = owner as ScanQrCodeActivity
                val error = arg as Throwable
                Toast.makeText(
                    activity,
                    "Camera initialization error: ${error.message}",
                    Toast.LENGTH_LONG
                ).show()
                activity.setResult(Activity.RESULT_CANCELED, Intent())
                activity.finish()
            }

            // Posts a ProfileTask to the main looper after a random delay; an async handler is
            // used on API 28 and later, a plain Handler before that.
            10 -> {
                owner as ProfileInstallerInitializer
                val handler = if (Build.VERSION.SDK_INT >= 28) {
                    HandlerFactory.createAsync(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // nextInt(1000) gives 0 to 999, so the delay is 5000 to 5999 ms; a draw of 250
                // posts after 5250 ms.
                val random = Random().nextInt(maxOf(1000, 1))
                val context = arg as Context?
                handler.postDelayed(ProfileTask(context, 0), (random + 5000).toLong())
            }

            // get() blocks until the provider is ready; ExecutionException and
            // InterruptedException are only printed and the camera stays unbound. Here owner holds
            // the provider and arg the activity, the reverse of branch 12.
            11 -> {
                val cameraProvider = owner as MimeTypeRegistry<*>
                val activity = arg as TakeIdCardImageActivity
                try {
                    val provider = cameraProvider.get()
                    activity.bindCamera(provider as ProcessCameraProvider)
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }

            // The provider is stored on the activity before binding, so the activity keeps it
            // after this branch returns; on failure the error is printed and nothing is bound.
            12 -> {
                val activity = owner as TakeSelfieImageActivity
                val cameraProvider = arg as MimeTypeRegistry<*>
                try {
                    val provider = cameraProvider.get()
                    activity.cameraProvider = provider as ProcessCameraProvider
                    activity.bindCamera(activity.cameraProvider)
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }

            // Forwards the surface request to the PreviewView inside the ValueHolder; the cast
            // fails if the holder holds anything else.
            13 -> ((owner as ValueHolder).value as PreviewView).surfaceProvider.onSurfaceRequested(arg as SurfaceOutputConfig)

            // The stored request and its pending result are cleared only when arg is the same
            // instance as the current request (identity, not equals), so a different request
            // cannot clear it. The completion listener, if set, fires either way and is then
            // cleared, so it fires at most once.
            14 -> {
                val request = owner as CameraHelper
                val current = request.surfaceRequest
                if (current != null && current === arg as SurfaceOutputConfig?) {
                    request.surfaceRequest = null
                    request.pendingResult = null
                }
                if (request.completionListener != null) {
                    request.completionListener!!.onComplete()
                    request.completionListener = null
                }
            }

            // Ends the job with needsReschedule false, so the scheduler does not run it again for
            // this call.
            15 -> {
                (owner as JobInfoSchedulerService).jobFinished(arg as JobParameters?, false)
            }

            // Accepts a provider once: a second call finds provider no longer EMPTY and throws.
            // Under the holder's lock the pending handler is taken and cleared and the provider
            // stored; the handler is then called outside the lock with the new provider.
            16 -> {
                val delegate = owner as LazyProvider<Any?>
                val value = arg as ProviderHolder<Any?>?
                val provider = delegate.provider
                if (provider !== LazyProvider.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val handler = synchronized(delegate) {
                    val pending = delegate.pendingHandler
                    delegate.pendingHandler = null
                    delegate.provider = value
                    pending
                }
                handler.handle(value)
            }

            // Under the holder's lock, a provider that arrives while values is null is kept in
            // providers; once values exists, the provider is resolved at once with get() and its
            // value added, and value must then be non-null or !! throws.
            17 -> {
                val componentHolder = owner as ComponentHolder<Any?>
                val value = arg as ProviderHolder<Any?>?
                synchronized(componentHolder) {
                    if (componentHolder.values == null) {
                        componentHolder.providers.add(value)
                    } else {
                        componentHolder.values.add(value!!.get())
                    }
                }
            }

            // Reports the text view's current width and height to the size callback; before layout
            // both can be 0.
            18 -> {
                arg as HtmlImageGetter
                val width = arg.textView.width
                val height = arg.textView.height
                (owner as SizeReadyCallback).onSizeReady(width, height)
            }

            // scheduleNext runs in finally, so the serial queue moves on even when the task
            // throws, and the exception still propagates afterwards.
            19 -> {
                val runnable = arg as Runnable
                val runner = owner as SerialRunner
                try {
                    runnable.run()
                } finally {
                    runner.scheduleNext()
                }
            }

            20 -> (owner as FontCallback).onFontRetrieved(arg as Typeface)

            // Removes the callback from both the callback set and the executor map so the two stay
            // in step; a null or unknown callback leaves both unchanged.
            21 -> {
                val registry = (owner as CaptureController).callbackRegistry
                val callbacks = registry.callbacks as HashSet<Any?>
                val callback = arg as CaptureCallback?
                callbacks.remove(callback)
                (registry.callbackExecutors as ArrayMap<Any?, Any?>).remove(callback)
            }

            // controller.updateSessionConfig() is called while this branch runs, as the
            // NamedRunnable is built; the wrapped result, the owner callback and a direct executor
            // are then passed to LazyHelper.propagate.
            22 -> {
                val controller = arg as CaptureController
                LazyHelper.propagate(
                    true,
                    ConsumerHelper.create(
                        NamedRunnable(
                            controller,
                            controller.updateSessionConfig()
                        )
                    ),
                    owner as ResultCallback<Any?>?,
                    ExecutorHelper.directExecutor()
                )
            }

            // Listeners that return true from onCaptureResult are collected and removed after the
            // loop, because removing from the HashSet while iterating it would throw
            // ConcurrentModificationException; with three listeners of which one returns true, two
            // remain.
            23 -> {
                val listHolder = owner as ListHolder
                val completed: MutableSet<CaptureResultListener> = HashSet()
                val listeners = listHolder.listeners as HashSet<CaptureResultListener>
                for (item in listeners) {
                    if (item.onCaptureResult(arg as TotalCaptureResult?)) {
                        completed.add(item)
                    }
                }
                if (!completed.isEmpty()) {
                    listeners.removeAll(completed)
                }
            }

            // Releases the Surface before the SurfaceTexture it was built on.
            24 -> {
                val surface = owner as Surface
                val texture = arg as SurfaceTexture

                surface.release()
                texture.release()
            }

            // Completes with false when there is no active use case, otherwise with whether that
            // use case's id is attached in the camera's attach state.
            25 -> {
                val camera = arg as CameraImpl
                val useCase = camera.activeUseCase
                val completer = owner as ResultCallback<Any?>
                if (useCase == null) {
                    completer.set(false)
                } else {
                    val useCaseId = CameraImpl.useCaseIdOf(useCase)
                    completer.set(camera.attachState.isUseCaseAttached(useCaseId))
                }
            }

            // Marks the use case inactive; its entry is dropped only if it is also not attached,
            // so an attached but inactive use case stays tracked. The capture session is updated
            // in every case, even when action had no entry.
            26 -> {
                val camera = owner as CameraImpl
                val action = arg as String?
                camera.debugLog("Use case $action INACTIVE")
                val requests = camera.attachState.attachInfos as LinkedHashMap<Any?, Any?>
                if (requests.containsKey(action)) {
                    val requestHolder = requests[action] as UseCaseAttachInfo
                    requestHolder.active = false
                    if (!requestHolder.attached) {
                        requests.remove(action)
                    }
                }
                camera.updateCaptureSession()
            }

            // Forwards the event, which may be null, to the state callback.
            27 -> {
                val value = arg as UseCaseEvent?
                val callback = owner as UseCaseStateCallback
                callback.onEvent(value)
            }

            // Unregisters the capture callback holder from the controller's result listener set.
            28 -> {
                val holder = arg as CaptureCallbackHolder?
                val controller = owner as CaptureController
                (controller.resultCallback.listeners as HashSet<Any?>).remove(holder)
            }

            else -> {
                (arg as Value).complete(owner as ResultCallback<*>?)
            }
        }
    }
}
