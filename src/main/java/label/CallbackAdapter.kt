/*
 * Lets one class serve many unrelated callback interfaces. Each override casts target to the type
 * that callback needs and forwards the call, and kind picks the branch where one interface has
 * several uses. If target doesn't match the kind it was built with, the first call fails with
 * ClassCastException. Beyond this forwarding, openConnection POSTs a gzip-compressed JSON body and
 * turns the HTTP outcome into an UploadResponse. runInBackground either deletes old event rows
 * inside a transaction or passes stored jobs back to the scheduler.
 */
package label

import app.camera.AsyncTransform
import app.camera.DispatchTask
import app.chart.WebViewFragment
import app.chart.formatFloat

import async.PendingResult

import camera2.AppHost
import camera2.CaptureOwner
import app.cameraimpl.CaptureController as ClientHolder
import camera2.PreCaptureStep
import camera2.StateLiveData
import camera2.StillCaptureCallback
import camera2.StillCaptureRequest

import cct.ResponseParser

import completion.FutureResolver
import futures.ResultCallback

import components.ComponentCreator
import components.ProgressState

import encodingerrors.EncodingException

import eventstore.SerialExecutor

import androidx.core.view.OnApplyWindowInsetsListener as InsetsListener
import androidx.core.view.WindowInsetsCompat as InsetsSnapshot

import jsonencoding.EncoderConfig
import jsonencoding.JsonValueWriter

import mapping.Mapper

import app.jallelor.ui.UriResultHandler

import pipeline.FutureHolder
import H.SurfaceRequest

import preview.CameraController

import queries.StoreQuery

import face.capture.FaceCaptureCallback

import sessions.SessionComponent

import sync.GuardedBlock

import tasks.PendingTask
import tasks.TaskContinuation
import tasks.TaskListener

import transport.UploadBackend
import transport.UploadRequest
import transport.UploadResponse

import transportctx.EventContext

import uploads.WorkInitializer

import android.net.Uri
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.C_2
import androidx.activity.result.ActivityResultCallback

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.google.firebase.crashlytics.CrashlyticsRegistrar
import com.google.mlkit.vision.face.Face
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.garnelor.jallelor.model.ChartYAxis

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

class CallbackAdapter(@JvmField val target: Any, @JvmField val kind: Int) : ActivityResultCallback<Any?>, FutureResolver, TaskListener, GuardedBlock, InsetsListener, ComponentCreator, IAxisValueFormatter, AsyncTransform, Mapper, TaskContinuation, C_2 {

    /**
     * Stores the request as target with kind 29. No explicit branch of completeFuture matches 29,
     * so its else branch submits the still capture.
     */
    constructor(owner: CaptureOwner, request: StillCaptureRequest) : this(request, 29)

    /**
     * Kind 20 routes to the coordinator, and every other kind expects a CountDownLatch as target.
     */
    override fun then(task: PendingTask): Any? = when (kind) {
        20 -> SessionReportingCoordinator.b(target as SessionReportingCoordinator, task)
        else -> Utils.a(target as CountDownLatch, task)
    }

    override fun map(input: Any?): androidx.camera.lifecycle.d_2 =
        (target as androidx.camera.lifecycle.c_2).invoke(input) as androidx.camera.lifecycle.d_2

    override fun onChanged(t: Any?) {
        (target as StateLiveData<Any?>).update(t)
    }

    /**
     * Because generics are erased, the List<Face> cast checks only that the result is a List, so a
     * wrong element type fails later when an element is used.
     */
    override fun onActivityResult(o: Any?) {
        (target as FaceCaptureCallback).invoke(o as List<Face>)
    }

    /**
     * Each kind stores or passes on the completer and returns a label string naming the operation.
     * Only kind 28 sets the completer here, with null, right after notifying the post-capture
     * handler.
     */
    override fun completeFuture(completer: ResultCallback): Any? = when (kind) {
        4 -> {
            val holder = target as FutureHolder
            holder.completer = completer
            "SettableFuture hashCode: " + holder.hashCode()
        }
        5 -> {
            (target as SurfaceRequest).closeCompleter = completer
            "SurfaceOutputImpl close future complete"
        }
        9 -> {
            (target as CameraController).nextFrameCompleter.set(completer)
            "textureViewImpl_waitForNextFrame"
        }
        24 -> {
            (target as ClientHolder).let {
                // The completer goes into a DispatchTask built with 22, and that task is run
                // through the controller's own executor.
                val task = DispatchTask(it, completer, 22)
                it.executor.execute(task)
            }
            "updateSessionConfigAsync"
        }
        27 -> {
            (target as PreCaptureStep).let {
                it.camera.aeControl.triggerAePrecapture(completer)
                // The precapture flag is set right after triggering, without waiting for the
                // completer.
                it.state.isAePrecaptureTriggered = true
            }
            "AePreCapture"
        }
        28 -> {
            (target as AppHost).run {
                camera.postCaptureHandler.notifyCaptureDone()
                completer.set(null)
            }
            "invokePostCaptureFuture"
        }
        else -> {
            (target as StillCaptureRequest).submit(StillCaptureCallback(completer, 0))
            "submitStillCapture"
        }
    }

    override fun apply(t: Any?): PendingResult =
        (target as androidx.camera.lifecycle.c_2).invoke(t) as PendingResult

    override fun runInBackground(): Any? {
        when (kind) {
            10 -> {
                (target as SerialExecutor).run {
                    // With getTime() at 100,000 and cleanupAgeMillis at 60,000, the cutoff is
                    // 40,000, so rows with timestamp_ms below 40,000 are deleted.
                    val cutoffTime = clock.getTime() - config.cleanupAgeMillis

                    // The value from delete becomes this method's result, while the other kind
                    // falls through to return null.
                    return getDatabase().run {
                        beginTransaction()
                        try {
                            delete(
                                "events",
                                "timestamp_ms < ?",
                                arrayOf(cutoffTime.toString())
                            ).also {
                                // setTransactionSuccessful runs only after delete returns, so a
                                // throwing delete reaches endTransaction in the finally block
                                // without being marked successful.
                                setTransactionSuccessful()
                            }
                        } finally {
                            endTransaction()
                        }
                    }
                }
            }
            else -> (target as WorkInitializer).run {
                val iterable = (store as SerialExecutor).runQuery(StoreQuery(8)) as Iterable<EventContext>
                for (job in iterable) {
                    // Every event context the query returns goes to the scheduler with the same
                    // arguments, 1 and false.
                    scheduler.schedule(job, 1, false)
                }
            }
        }
        return null
    }

    override fun onApplyWindowInsets(decoratedView: View, windowInsets: InsetsSnapshot): InsetsSnapshot {
        when (kind) {
            12 -> {
                (target as ViewGroup).run {
                    val paddingBottom = windowInsets.getInsets(7).bottom
                    // Kind 12 replaces only the bottom padding and keeps the view's existing left,
                    // top and right padding.
                    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
                }
                return windowInsets
            }
            else -> {
                val statusBarHeight = windowInsets.getInsets(1).top
                // Other kinds reset left, right and bottom padding to 0, use the inset's top as
                // top padding, and copy the fragment toolbar's background onto the view.
                decoratedView.setPadding(0, statusBarHeight, 0, 0)
                (target as WebViewFragment).let {
                    val statusBarBackground = it.toolbar.background
                    decoratedView.background = statusBarBackground
                }
            }
        }
        // Both branches hand back the same insets object they received.
        return windowInsets
    }

    // Posts the gzip-compressed JSON payload; write failures map to 500 (connection) or 400 (encoding/IO).
    @Throws(IOException::class)
    fun openConnection(connectionParams: Any): UploadResponse {
        return (connectionParams as UploadRequest).let { cp ->
            "Making request to: ${cp.url}"
            (target as UploadBackend).run {
                val connection = (cp.url.openConnection() as HttpURLConnection).apply {
                    connectTimeout = 30 * 1000
                    readTimeout = readTimeoutMillis
                    doOutput = true
                    // Redirects are not followed automatically, so 301, 302 and 307 reach the
                    // status handling below.
                    instanceFollowRedirects = false
                    setRequestMethod("POST")
                    setRequestProperty("User-Agent", "datatransport/3.0.0 android/")
                    setRequestProperty("Content-Encoding", "gzip")
                    setRequestProperty("Content-Type", "application/json")
                    setRequestProperty("Accept-Encoding", "gzip")
                    // The API key header is sent only when the request carries a non-null key.
                    cp.apiKey?.let { apiKey ->
                        setRequestProperty("X-Goog-Api-Key", apiKey)
                    }
                }
                try {
                    val os: OutputStream = connection.outputStream
                    // The nested use blocks close the gzip stream before the raw output stream.
                    // Flushing the buffered writer inside the inner block pushes all the JSON into
                    // the gzip stream before it writes its trailer.
                    os.use { output ->
                        GZIPOutputStream(output).use {
                            val config = dataEncoder.config as EncoderConfig
                            val writer = JsonValueWriter(
                                BufferedWriter(OutputStreamWriter(it)),
                                config.objectEncoders,
                                config.valueEncoders,
                                config.fallbackEncoder,
                                config.ignoreNullValues
                            )
                            writer.add(cp.body) // encode the payload as JSON
                            writer.finish()
                            writer.writer.flush()
                        }
                    }
                } catch (e: ConnectException) {
                    // ConnectException and UnknownHostException are IOException subclasses, so
                    // they must be caught ahead of the general IOException handler to produce 500
                    // instead of 400.
                    return UploadResponse(500, null, 0L)
                } catch (e: UnknownHostException) {
                    return UploadResponse(500, null, 0L)
                } catch (e: EncodingException) {
                    return UploadResponse(400, null, 0L)
                } catch (e: IOException) {
                    return UploadResponse(400, null, 0L)
                }
                // responseCode is read only after the body is fully written. An IOException here
                // is not caught and propagates, as @Throws declares.
                val code = connection.responseCode
                connection.getHeaderField("Content-Type")
                val contentEncoding = connection.getHeaderField("Content-Encoding")
                // Any status other than 200 and these three redirects comes back as-is with no URL
                // and zero wait, so 503 stays 503.
                when (code) {
                    301, 302, 307 -> {
                        val redirectUri = connection.getHeaderField("Location")
                        UploadResponse(code, URL(redirectUri), 0L)
                    }
                    200 -> {
                        connection.inputStream.use { rawStream ->
                            val inputStream = when ("gzip" == contentEncoding) {
                                true -> GZIPInputStream(rawStream)
                                else -> rawStream
                            }
                            inputStream.use {
                                val nextRequestWaitMillis =
                                    ResponseParser.parse(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
                                UploadResponse(code, null, nextRequestWaitMillis)
                            }
                        }
                    }
                    else -> UploadResponse(code, null, 0L)
                }
            }
        }
    }

    /**
     * Kind 0 passes the value as Long? to an ElapsedTimeUpdater, and any other kind hands it
     * unchanged to CountupErrorHandler.
     */
    fun dispatch(value: Any?) {
        when (kind) {
            0 -> (target as ElapsedTimeUpdater).invoke(value as Long?)
            else -> (target as CountupErrorHandler).invoke(value)
        }
    }

    /**
     * Kind 14 returns target without a cast, while kind 13 casts first and so throws
     * ClassCastException for a target that is not a SessionComponent.
     */
    override fun createComponent(component: ProgressState): Any? {
        return when (kind) {
            14 -> target
            13 -> target as SessionComponent
            else -> CrashlyticsRegistrar.a(target as CrashlyticsRegistrar, component)
        }
    }

    /**
     * With no format on the left axis label font, the value's default string is used, so 2.5f
     * becomes 2.5.
     */
    override fun getFormattedValue(value: Float, axis: AxisBase): String {
        return (target as ChartYAxis).leftAxisConfig.labelFont.format?.let { format ->
            formatFloat(value, format)
        } ?: run {
            "${value}"
        }
    }

    fun onUri(result: Any?) {
        // A null result is allowed and forwarded as null.
        val uri = result as Uri?
        (target as UriResultHandler).invoke(uri)
    }
}
