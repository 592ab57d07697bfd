/*
 * Holds process-wide screen state in HashMaps keyed by screen name, along with helpers that read
 * and write it. It also looks up image compression, fetches the last known location, suspends on a
 * bitmap load, and routes a field's declared events to whichever listener interfaces the receiver
 * implements. It plays haptic feedback and tears down a screen's timers and subscriptions.
 * loadBitmap, ImageLoadTarget and resumeOnce share one AtomicBoolean, so the coroutine resumes at
 * most once. Both dispatch methods play an event's haptic feedback after routing it, whatever its
 * type.
 */
package app.jallelor.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.BaseMapItem
import com.garnelor.jallelor.model.BaseView
import com.garnelor.jallelor.model.ButtonField
import com.garnelor.jallelor.model.CheckBoxField
import com.garnelor.jallelor.model.HapticFeedback
import com.garnelor.jallelor.model.LabelField
import com.garnelor.jallelor.model.OnChangeEvent
import com.garnelor.jallelor.model.OnClickEvent
import com.garnelor.jallelor.model.OnFocusEvent
import com.garnelor.jallelor.model.OnIdleEvent
import com.garnelor.jallelor.model.OnKeyEvent
import com.garnelor.jallelor.model.OnLoseFocusEvent
import com.garnelor.jallelor.model.OnSetImageEvent
import com.garnelor.jallelor.model.RangeSliderField
import com.garnelor.jallelor.model.RatingField
import com.garnelor.jallelor.model.RichContentField
import com.garnelor.jallelor.model.RichOptionField
import com.garnelor.jallelor.model.ToggleField
import com.garnelor.jallelor.model.TrackClickEvent
import com.garnelor.jallelor.model.ValueSliderField
import java.io.Serializable
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.chart.MapItemEventListener
import app.tasks.TaskRunnable
import listeners.ChangeEventListener
import listeners.ClickListener
import listeners.FocusEventListener
import app.maps.listener.IdleEventListener
import listeners.LoseFocusEventListener
import listeners.TextChangeListener
import listeners.ViewEventListener
import app.settings.CompressionMode
import app.settings.CompressionSetting
import imagesettings.ImageSetting
import com.google.android.gms.location.LocationServices
import androidx.core.content.ContextCompat
import io.reactivex.disposables.Disposable
import app.base.LocationCallback

object ScreenUtils {
    /**
     * Maps screen name to a map of field id to value. storeValue fills it and getStoredValue reads
     * it; values stay until removed.
     */
    val screenValues = HashMap<String, HashMap<String, Any>>()
    val dataByScreen = HashMap<String, Any>()
    var cachedData: HashMap<*, *>? = null
    val paramCache = HashMap<String, Any>()
    val stateCache = HashMap<String, Any>()
    val callbackCache = HashMap<String, Any>()
    var lastAction: Action? = null

    // Map of screen name -> (rowId -> ImageSetting)
    val fieldMetadata = HashMap<String, HashMap<String, ImageSetting>>()

    /**
     * Finds the [ImageSetting] for a field by its row ID within a screen's metadata.
     */
    fun findFieldMetadata(screen: String, rowId: String): ImageSetting? {
        // Returns null if either the screen or the row has no entry.
        return fieldMetadata.get(screen)?.get(rowId)
    }

    /**
     * Returns the compression setting for the given screen and field,
     * falling back to [CompressionMode.QUALITY] at 100% if no metadata is found.
     */
    fun getCompressionSetting(screen: String, rowId: String): CompressionSetting {
        val metadata = findFieldMetadata(screen, rowId)
        // compressSize takes precedence over imageQuality. With compressSize 2048 the result
        // is LIMIT 2048, whatever the quality is.
        return if (metadata != null && metadata.compressSize != null) {
            CompressionSetting(CompressionMode.LIMIT, metadata.compressSize.toInt())
        } else {
            // With no metadata, or metadata without imageQuality, this falls back to 100. For
            // example, imageQuality 70 with no compressSize gives QUALITY 70.
            val quality = metadata?.imageQuality ?: 100
            CompressionSetting(CompressionMode.QUALITY, quality)
        }
    }

    fun storeValue(screen: String, id: String, value: Serializable) {
        // The first value stored for a screen creates its inner map; a later value for the same id
        // overwrites the earlier one.
        if (screenValues.containsKey(screen)) {
            screenValues.get(screen)?.put(id, value)
        } else {
            val fields = HashMap<String, Any>()
            fields.put(id, value)
            screenValues.put(screen, fields)
        }
        var result = ""
        screenValues.forEach {
            result += it.key
            it.value.forEach {
                result += "[${it.key} : ${it.value}]"
            }
        }
    }

    fun removeStoredValue(screen: String, id: String) {
        // An unknown screen or id makes this a no-op.
        screenValues.get(screen)?.remove(id)
    }

    fun getStoredValue(screen: String, id: String): Any? {
        // Returns null both for an unknown screen and for an unknown id, so callers cannot tell
        // the two apart.
        return screenValues.get(screen)?.get(id)
    }

    /**
     * Android lint's permission check is silenced here, while the explicit grant check below
     * guards the lastLocation call.
     */
    @SuppressLint("MissingPermission")
    fun fetchLastLocation(context: Context, callback: LocationCallback, i: Int) {
        var locationProvider =
            LocationServices.getFusedLocationProviderClient(context)
        // Either fine or coarse access lets the query run. With neither granted, the method
        // returns without calling the callback at all.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // lastLocation is a Task. On success, the result goes to LocationRequestTask, which
            // was built with i, the provider, context and callback.
            val locationTask = locationProvider.lastLocation
            val locationResultHandler =
                LocationRequestTask(
                    i,
                    locationProvider,
                    context, callback
                )
            locationTask.addOnSuccessListener(locationResultHandler)
            // A failure reports the exception's message, or "No location" when the message is
            // null.
            locationTask.addOnFailureListener { callback.onLocationError(it.message ?: "No location") }
        }
    }

    suspend fun loadBitmap(context: Context, url: String): Bitmap? =
        suspendCancellableCoroutine { continuation ->
            val activity = context as? Activity
            // A finishing or destroyed Activity resumes with null at once and starts no load. A
            // context that is not an Activity skips this check.
            if (activity?.isFinishing == true || activity?.isDestroyed == true) {
                continuation.resume(null)
                return@suspendCancellableCoroutine
            }

            // The request and the cancellation handler use the application context rather than the
            // context passed in.
            val appContext = context.applicationContext
            // This flag is shared by the target and the runnable, so resumeOnce lets only the
            // first result through.
            val resolved = AtomicBoolean(false)

            val target = ImageLoadTarget(resolved, continuation)

            // If the coroutine is cancelled, ImageRequestLoader is invoked with the application
            // context and this target.
            continuation.invokeOnCancellation(ImageRequestLoader(appContext, target))

            val loadRunnable = TaskRunnable(appContext, url, target, resolved, continuation, 4)

            val mainHandler = Handler(Looper.getMainLooper())
            // The runnable runs inline when this code is already on the main thread and is posted
            // to the main looper otherwise, so it always executes on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                loadRunnable.run()
            } else {
                mainHandler.post(loadRunnable)
            }
        }

    /**
     * Each event reaches the listener only if the listener implements the matching interface.
     * Otherwise the event is dropped, though its haptic feedback still plays.
     */
    fun dispatchViewEvents(field: BaseView, listener: ViewEventListener, context: Context?) {
        field.events?.forEach {
            when (it) {
                is OnClickEvent -> {
                    // The tracking description prefers the field's label text and falls back to
                    // the field id. A LabelField uses its own text and a RichContentField its
                    // description text.
                    val track = TrackClickEvent()
                    track.baseViewId = field.id
                    track.baseViewType = field.type
                    when (field) {
                        is LabelField -> track.baseViewDescription = field.text.description
                        is ButtonField -> track.baseViewDescription =
                            field.label?.text?.description ?: field.id

                        is RichContentField -> track.baseViewDescription =
                            field.description.text.description
                        is CheckBoxField -> track.baseViewDescription =
                            field.label?.text?.description ?: field.id
                        is ToggleField -> track.baseViewDescription =
                            field.label?.text?.description ?: field.id
                        is RichOptionField -> track.baseViewDescription =
                            field.label?.text?.description ?: field.id
                        is ValueSliderField -> track.baseViewDescription =
                            field.label?.text?.description ?: field.id
                        is RangeSliderField -> track.baseViewDescription =
                            field.label?.text?.description ?: field.id
                        is RatingField -> track.baseViewDescription =
                            field.label?.text?.description ?: field.id
                        else -> {
                            track.baseViewDescription = field.id
                        }
                    }
                    if (listener is ClickListener)
                        listener.onClick(field.id, it.action, track, it.tracking)
                }
                is OnKeyEvent -> {
                    if (listener is TextChangeListener)
                        listener.onEventTextChange(field.id, it.action)
                }
                is OnFocusEvent -> {
                    if (listener is FocusEventListener)
                        listener.onEventFocusChanged(field.id, it.action)
                }
                is OnChangeEvent -> {
                    if (listener is ChangeEventListener)
                        listener.onChange(field.id, it)
                }
                is OnIdleEvent ->{
                    if (listener is IdleEventListener)
                        listener.onIdle(field.id, it)
                }
                is OnSetImageEvent ->{
                    // For an image event, the handler exposed by the listener receives the event's
                    // action.
                    if (listener is ImageEventListener)
                        listener.handler.onSetImage(field.id, it.action)
                }
                is OnLoseFocusEvent ->{
                    if (listener is LoseFocusEventListener)
                        listener.onEventLoseFocusChanged(field.id,it.action)
                }
            }

            // Haptic feedback runs after routing, for every event that carries it, whether or not
            // a listener took the event.
            it.hapticFeedback?.let { feedback -> performHaptic(context, feedback) }
        }
    }

    /**
     * Unlike view dispatch, clicks, changes and idle events go straight to MapItemEventListener
     * without a type check, and the click description is always the item id.
     */
    fun dispatchMapItemEvents(field: BaseMapItem, listener: MapItemEventListener, context: Context?) {
        field.events?.forEach {
            when (it) {
                is OnClickEvent -> {
                    val track = TrackClickEvent()
                    track.baseViewId = field.id
                    track.baseViewType = field.type
                    track.baseViewDescription = field.id
                    listener.onClick(field.id, it.action, track, it.tracking)
                }
                is OnKeyEvent -> {
                    if (listener is TextChangeListener)
                        listener.onEventTextChange(field.id, it.action)
                }
                is OnFocusEvent -> {
                    if (listener is FocusEventListener)
                        listener.onEventFocusChanged(field.id, it.action)
                }
                is OnChangeEvent -> {
                     listener.onChange(field.id, it)
                }
                is OnIdleEvent ->{
                     listener.onIdle(field.id, it)
                }
                is OnSetImageEvent ->{
                    if (listener is ImageEventListener)
                        listener.handler.onSetImage(field.id, it.action)
                }
                is OnLoseFocusEvent ->{
                    if (listener is LoseFocusEventListener)
                        listener.onEventLoseFocusChanged(field.id,it.action)
                }
            }

            it.hapticFeedback?.let { feedback -> performHaptic(context, feedback) }
        }
    }


    fun performHaptic(context: Context?, hapticFeedback: HapticFeedback) {
        // With no context, there is no vibration.
        if (context == null) return
        // From API 31 (S) onward, the vibrator comes from VibratorManager; older versions use the
        // deprecated VIBRATOR_SERVICE.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        // Durations below 1 become 50 ms. For example, 0 gives 50 and 200 stays 200.
        val duration = if(hapticFeedback.duration < 1) 50L else hapticFeedback.duration
        // Amplitude is clamped: below 1 uses the device default, and above 255 becomes 255. For
        // example, 300 gives 255 and 128 stays 128. Devices without amplitude control get a plain
        // timed vibration with no amplitude.
        if (vibrator.hasAmplitudeControl()) {
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    duration,
                    when {
                        hapticFeedback.amplitude < 1 -> VibrationEffect.DEFAULT_AMPLITUDE
                        hapticFeedback.amplitude > 255 -> 255
                        else -> hapticFeedback.amplitude
                    }
                )
            )
        } else {
            vibrator.vibrate(duration)
        }
    }

    /**
     * Releases a screen's resources held by FieldViewBinder. Timers in fieldRegistry are cancelled
     * and subscriptions in filtersByKey are disposed, then both entries are removed.
     */
    fun cancelScreenTimers(screen: String) {
        if (FieldViewBinder.fieldRegistry.containsKey(screen)) {
            // Every value in the screen's map must be a CountDownTimer, otherwise the cast throws.
            val timers = FieldViewBinder.fieldRegistry.get(screen) as HashMap<*, *>?
            timers?.forEach { (_, timer) ->
                (timer as CountDownTimer).cancel()
            }
            // The entry is removed after cancelling, so a second call for the same screen finds
            // nothing and does nothing.
            FieldViewBinder.fieldRegistry.remove(screen)
        }
        if (FieldViewBinder.filtersByKey.containsKey(screen)) {
            // Every value must be a Disposable, otherwise the cast throws.
            val keys = FieldViewBinder.filtersByKey.get(screen) as HashMap<*, *>?
            keys?.forEach { (_, handler) ->
                (handler as Disposable).dispose()
            }
            FieldViewBinder.filtersByKey.remove(screen)
        }
    }

    fun resumeOnce(resolved: AtomicBoolean, continuation: CancellableContinuation<Bitmap?>, result: Bitmap?) {
        // compareAndSet flips the flag only once, so a later success, failure or clear cannot
        // resume the continuation a second time, which would throw IllegalStateException.
        if (resolved.compareAndSet(false, true)) {
            continuation.resume(result)
        }
    }

    /**
     * Recursively appends query parameters from [params] to the [builder].
     * Skips keys that are already present in the URL ([paramsInUrl]).
     */
    fun appendParams(builder: Uri.Builder, params: HashMap<String, Any>, paramsInUrl: Set<String>) {
        // Nested maps are flattened into one query level. For example, {a: "1", b: {c: 2}} appends
        // a=1 and c=2. The paramsInUrl filter checks only leaf keys, and a nested map's own key is
        // never appended.
        params.forEach { (k, v) ->
            when (v) {
                is String -> {
                    if (!paramsInUrl.contains(k)) builder.appendQueryParameter(k, v)
                }

                is HashMap<*, *> -> {
                    @Suppress("UNCHECKED_CAST")
                    appendParams(builder, v as HashMap<String, Any>, paramsInUrl)
                }

                else -> {
                    // Values that are not strings are added through toString; for example, the Int
                    // 5 becomes "5".
                    if (!paramsInUrl.contains(k)) builder.appendQueryParameter(k, v.toString())
                }
            }
        }
    }

    /** Answers [listener] with whether the permission of [kind] is granted (3: location, fine or coarse). */
    fun checkPermission(context: Context, listener: app.jallelor.ui.ClickListener, kind: Int) {
        // Only kind 3 maps to permissions. Any other kind gives an empty list, so any() is false
        // and onFalse is called.
        val permissions = when (kind) {
            3 -> listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            else -> emptyList()
        }
        // Either permission is enough, so coarse location alone leads to onTrue.
        if (permissions.any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            listener.onTrue()
        } else {
            listener.onFalse()
        }
    }
}
