/*
 * Packs many unrelated callback roles into one class: each constructor stores a kind number and a
 * delegate, and every method casts the delegate to the type its role expects. Calling a method on
 * an instance built for another role fails at that cast. The kind is read only by
 * onInfoWindowClick; the other methods depend on the delegate's type alone. Mutable state lives
 * only in the delegate, and the methods that change it lock on the delegate, on this instance or
 * on the class.
 */
package app.util

import adapters.ListenerAdapter
import android.app.Service
import android.content.Context
import android.graphics.Bitmap
import android.view.GestureDetector
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import androidx.core.util.Preconditions
import androidx.work.impl.WorkDatabase
import animated.AnimatedDrawableBackend
import animation.AnimationInformation
import auth.TokenRefresher
import changes.ChangeListener
import com.fasterxml.jackson.databind.ObjectReader
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import com.google.android.gms.internal.mlkit_vision_face_bundled.A7_2
import com.google.android.gms.internal.mlkit_vision_face_bundled.x7_2
import com.google.android.gms.internal.mlkit_vision_face_bundled.y7_2
import com.garnelor.jallelor.model.LineDataSet
import common.HexUtil
import core.ListFuture
import core.RefreshTask
import events.EventSource
import futures.Completer
import futures.CompleterResolver
import handlers.EventHandler
import http.BomAwareReader
import http.ResponseBody
import icons.IconHolder
import app.image.OnImageLoadListener
import leaks.LeakHandler
import listeners.ClickListener
import app.map.MapController
import com.garnelor.jallelor.model.MapMarker
import app.map.MarkerInfo
import app.maps.listener.InfoWindowClickListener
import mapview.MapViewHost
import measurement.MeasurementRuntime
import measurement.ServiceComponent
import memory.LeakTracker
import registry.ListenerSet
import screen.ValueFormats
import settings.ContextSettings
import tasks.TaskHost
import vision.LoggerHolder
import widget.ViewCallback
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.ArrayDeque
import androidx.work.impl.model.Preference
import com.bumptech.glide.gifdecoder.GifHeaderParser
import com.bumptech.glide.load.Option
import com.facebook.common.references.ResourceReleaser
import com.facebook.imagepipeline.memory.BitmapCounter
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.FirebaseNetworkException
import kotlin.coroutines.Continuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response

/**
 * Multi-purpose callback object: [kind] selects the role an instance plays and
 * [delegate] holds the object that role works on.
 */
class AppHelper : CompleterResolver, OnImageLoadListener, Option.CacheKeyUpdater<Any?>, IValueFormatter,
    InfoWindowClickListener, Callback<Any?>, Converter<Any?, Any?>, AnimationInformation, ViewCallback,
    OnFailureListener, ResourceReleaser<Any?> {

    /**
     * Constructors fix 3, 9, 17, 22 or 24 themselves; the other constructors take it from the
     * caller, and 8 selects the map-controller branch of onInfoWindowClick.
     */
    @JvmField
    val kind: Int

    /**
     * May be null when kind 27 finds no device quirk; any method then fails on its cast.
     */
    @JvmField
    val delegate: Any?

    constructor(delegate: Any?, kind: Int) {
        // General form for roles without a dedicated constructor, e.g. kind 8 with a
        // MapController; the caller must pass a delegate that matches the methods it will call.
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Registers a ListenerAdapter that wraps this instance while the constructor is still running,
     * so the event source already holds this object before construction finishes.
     */
    constructor(eventSource: EventSource, handler: EventHandler) {
        this.kind = 3
        this.delegate = handler
        eventSource.addListener(ListenerAdapter(this, 1))
    }

    /**
     * Kind 9 builds a LoggerHolder from the context and its ContextSettings; the flag check below
     * passes, so construction returns with that delegate.
     */
    constructor(context: Context) {
        this.kind = 9
        // Flags of the two required logging options; both are always set here
        val setFlags = (1 or 2).toByte()
        if (setFlags.toInt() == 3) {
            val options = x7_2()
            this.delegate = LoggerHolder(A7_2(context, ContextSettings(context), y7_2(context, options, 0)))
            return
        }
        val builder = StringBuilder()
        if ((setFlags.toInt() and 1) == 0) {
            builder.append(" enableFirelog")
        }
        if ((setFlags.toInt() and 2) == 0) {
            builder.append(" firelogEventType")
        }
        throw IllegalStateException("Missing required properties:" + builder.toString())
    }

    /**
     * Creates the delegate that each kind needs: a 4-byte buffer for update (15), an empty deque
     * for GIF-parser release (18), the small-display quirk (27), and an empty HashMap otherwise.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            15 -> {
                this.delegate = ByteBuffer.allocate(4)
            }
            18 -> {
                @Suppress("UNUSED_VARIABLE")
                val hexChars = HexUtil.hexChars
                this.delegate = ArrayDeque<Any?>(0)
            }
            27 -> {
                this.delegate = DeviceQuirks.get(SmallDisplaySizeQuirk::class.java) as SmallDisplaySizeQuirk?
            }
            else -> {
                this.delegate = HashMap<Any?, Any?>()
                HashMap<Any?, Any?>()
            }
        }
    }

    constructor(animatedDrawableBackend: AnimatedDrawableBackend) {
        this.kind = 17
        this.delegate = animatedDrawableBackend
    }

    /**
     * Kind 24 wraps the tracker in a LeakHandler; PooledBitmapAllocator later reads this delegate
     * as its leak handler.
     */
    constructor(leakTracker: LeakTracker) {
        this.kind = 24
        this.delegate = LeakHandler(leakTracker, 22)
    }

    constructor(context: Context, listener: GestureDetector.OnGestureListener) {
        this.kind = 22
        this.delegate = GestureDetector(context, listener, null)
    }

    /**
     * frameNumber indexes the duration array directly, so any value outside 0 until its size
     * throws ArrayIndexOutOfBoundsException.
     */
    override fun getFrameDurationMs(frameNumber: Int): Int =
        (delegate as AnimatedDrawableBackend).frameDurationsMs[frameNumber]

    /**
     * Parses one value with the ObjectReader delegate; the finally closes the body whether parsing
     * succeeds or throws.
     */
    override fun convert(value: Any?): Any? {
        val body = value as ResponseBody
        try {
            val objectReader = delegate as ObjectReader
            // The reader is cached on the body, so a later conversion of the same body reuses it
            // instead of wrapping the source again.
            var bomReader = body.reader
            if (bomReader == null) {
                val source = body.source()
                val contentType = body.contentType()
                var charset: Charset?
                if (contentType != null) {
                    charset = Charsets.UTF_8
                    try {
                        val charsetName = contentType.charset
                        if (charsetName != null) {
                            charset = Charset.forName(charsetName)
                        }
                    } catch (ignored: IllegalArgumentException) {
                        // an unknown charset name keeps UTF-8
                    }
                    if (charset == null) {
                        charset = Charsets.UTF_8
                    }
                } else {
                    charset = Charsets.UTF_8
                }
                bomReader = BomAwareReader(source, charset)
                body.reader = bomReader
            }
            return objectReader.readValue<Any?>(bomReader)
        } finally {
            body.close()
        }
    }

    /**
     * Decrements the BitmapCounter first; the finally still recycles the bitmap if that call
     * throws.
     */
    override fun release(value: Any?) {
        val bitmap = value as Bitmap
        try {
            (delegate as BitmapCounter).decrease(bitmap)
        } finally {
            bitmap.recycle()
        }
    }

    /**
     * Feeds the key bytes and then the integer into the digest; a null value leaves the digest
     * untouched.
     */
    override fun update(keyBytes: ByteArray, value: Any, messageDigest: MessageDigest) {
        val integer = value as Int?
        if (integer != null) {
            messageDigest.update(keyBytes)
            // The 4-byte buffer from kind 15 is shared by every call on this instance, so it is
            // locked while being rewritten. position(0) makes putInt overwrite bytes 0 to 3;
            // without it a second call would overflow the buffer. The bytes are big-endian, e.g.
            // 258 yields 00 00 01 02.
            synchronized(delegate as ByteBuffer) {
                (delegate as ByteBuffer).position(0)
                messageDigest.update((delegate as ByteBuffer).putInt(integer).array())
            }
        }
    }

    override fun getFrameCount(): Int = (delegate as AnimatedDrawableBackend).animatedImage.getFrameCount()

    override fun getLoopCount(): Int = (delegate as AnimatedDrawableBackend).animatedImage.getLoopCount()

    override fun onInfoWindowClick(marker: Marker) {
        when (this.kind) {
            // Looks up the marker by the id in its tag, then forwards the info window's event
            // action to the controller's listener as a click on "id:infowindow". A missing marker
            // info, detail or event ends the call without a click.
            8 -> {
                val mapController = delegate as MapController
                // marker.tag must be a MapMarker, otherwise this cast throws.
                val markerInfo = mapController.markers[(marker.tag as MapMarker).id] as MarkerInfo?
                if (markerInfo != null) {
                    val infoWindow = markerInfo.detail
                    if (infoWindow != null) {
                        val listener = mapController.listener
                        val event = infoWindow.event
                        if (event != null) {
                            val action = event.action
                            (listener as ClickListener).onClick("id:infowindow", action, null, null)
                        }
                    }
                }
            }
            else -> {
                delegate as MapViewHost
            }
        }
    }

    /**
     * Uses the data set's value-font format when one is set; otherwise falls back to
     * Float.toString, e.g. 2.5f gives "2.5".
     */
    override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
        val format = (delegate as LineDataSet).valueFont.format
        if (format != null) {
            return ValueFormats.format(value, format)
        }
        return value.toString()
    }

    /**
     * Returns false when the TaskHost has no active task; otherwise the answer comes from that
     * task.
     */
    fun hasPendingWork(): Boolean {
        val computed = (delegate as TaskHost).activeTask
        return computed != null && computed.hasPendingWork()
    }

    fun nextJobSchedulerId(maxId: Int): Int {
        var nextId = 0
        // Locks on the class, so callers holding different instances cannot interleave the read,
        // store and reset steps.
        synchronized(AppHelper::class.java) {
            val db = delegate as WorkDatabase
            db.beginTransaction()
            var currentId = 0
            try {
                val storedId = db.preferenceDao().getLongValue("next_job_scheduler_id")
                // With no stored preference the id starts at 0, so the first call stores 1 and
                // returns 0.
                currentId = storedId?.toInt() ?: 0
                // At Int.MAX_VALUE the stored next id wraps to 0 rather than overflowing.
                val followingId = if (currentId == Int.MAX_VALUE) 0 else currentId + 1
                db.preferenceDao().insertPreference(Preference("next_job_scheduler_id", followingId.toLong()))
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
            // An id outside 0..maxId returns 0 and resets the stored id to 1. E.g. with maxId 10,
            // a stored 5 stores 6 and returns 5, while a stored 11 stores 12, overwrites it with 1
            // and returns 0.
            if (currentId >= 0 && currentId <= maxId) {
                nextId = currentId
            } else {
                (delegate as WorkDatabase).preferenceDao().insertPreference(Preference("next_job_scheduler_id", 1))
            }
        }
        return nextId
    }

    /**
     * Binds the completer to the ListFuture at most once; a second call fails checkState with
     * IllegalStateException. The returned string embeds this object's toString.
     */
    override fun attachCompleter(completer: Completer): Any {
        val listFuture = delegate as ListFuture
        Preconditions.checkState(listFuture.completer == null, "The result can only set once!")
        listFuture.completer = completer
        return "ListFuture[$this]"
    }

    /**
     * Retrofit reports network and request failures here, and the suspended coroutine resumes with
     * that throwable.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        @Suppress("UNCHECKED_CAST")
        (delegate as Continuation<Any?>).resumeWith(Result.failure(t))
    }

    /**
     * Adds or removes under the set's own lock. As a LinkedHashSet, adding a present listener or
     * removing an absent one changes nothing, and iteration keeps insertion order.
     */
    fun updateListeners(listener: ChangeListener, add: Boolean) {
        val listenerSet = delegate as ListenerSet
        synchronized(listenerSet) {
            @Suppress("UNCHECKED_CAST")
            if (add) {
                (listenerSet.listeners as LinkedHashSet<Any?>).add(listener)
            } else {
                (listenerSet.listeners as LinkedHashSet<Any?>).remove(listener)
            }
        }
    }

    /**
     * Clears the parser before queueing it, so a reused parser carries no earlier state. The
     * method is synchronized on this instance because ArrayDeque has no locking of its own.
     */
    @Synchronized
    fun release(wrapper: GifHeaderParser) {
        wrapper.clear()
        @Suppress("UNCHECKED_CAST")
        (delegate as ArrayDeque<Any?>).offer(wrapper)
    }

    fun getServiceComponent(): ServiceComponent {
        val serviceComponent = MeasurementRuntime.getInstance(delegate as Service, null, null).serviceComponent
        MeasurementRuntime.checkInitialized(serviceComponent)
        return serviceComponent
    }

    /**
     * Resumes the coroutine once per response: with the body on a 2xx with content, with
     * KotlinNullPointerException on a 2xx without a body, and with HttpException on any other
     * status.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val successful = response.raw().isSuccessful
        @Suppress("UNCHECKED_CAST")
        val continuation = delegate as Continuation<Any?>
        if (successful) {
            val body = response.body()
            if (body == null) {
                val request = call.request()
                // The request's Invocation tag supplies the declaring interface and method for the
                // message, e.g. "Response from pkg.Api.getUser was null..."; the !! throws if the
                // request carries no such tag.
                val invocation = Invocation::class.java.cast(request.tag(Invocation::class.java))!!
                val method = invocation.method()
                val declaringClass = method.declaringClass
                val message = "Response from " + declaringClass.name + "." + method.name +
                    " was null but response body type was declared as non-null"
                val exception = KotlinNullPointerException(message)
                continuation.resumeWith(Result.failure(exception))
            } else {
                continuation.resumeWith(Result.success(body))
            }
        } else {
            val exception = HttpException(response)
            continuation.resumeWith(Result.failure(exception))
        }
    }

    override fun onImageLoaded(bitmap: Bitmap) {
        (delegate as IconHolder).getIconSource().iconUrl
    }

    override fun onLoadImageFailed() {
        (delegate as IconHolder).getIconSource().iconUrl
    }

    override fun onFailure(e: Exception) {
        // Only FirebaseNetworkException schedules a retry; any other failure is ignored here.
        if (e is FirebaseNetworkException) {
            val logger = TokenRefresher.logger
            logger.log("Failure to refresh token; scheduling refresh after failure")
            val refresher = (delegate as RefreshTask).refresher as TokenRefresher
            // The delay is narrowed to Int only for this comparison; the doubling below uses the
            // full Long value.
            val currentDelay = refresher.delaySeconds.toInt()
            val nextDelay: Long
            // Doubles the delay up to 960 s; any other value starts over at 30 s
            if (currentDelay != 30 && currentDelay != 60 && currentDelay != 120 && currentDelay != 240 && currentDelay != 480) {
                // A delay already at 960 s is kept rather than reset, so repeated failures keep
                // retrying every 960 s.
                nextDelay = if (currentDelay != 960) 30L else 960L
            } else {
                val delaySeconds = refresher.delaySeconds
                nextDelay = delaySeconds + delaySeconds
            }
            refresher.delaySeconds = nextDelay
            val currentTimeMillis = System.currentTimeMillis()
            // The next refresh is now plus the new delay; e.g. a delay of 60 after a failure at t
            // ms records t + 60000, and the runnable is posted with the same 60000 ms delay.
            refresher.nextRefreshTimeMillis = refresher.delaySeconds * 1000L + currentTimeMillis
            val nextRefreshTimeMillis = refresher.nextRefreshTimeMillis
            logger.log(StringBuilder(43).append("Scheduling refresh for ").append(nextRefreshTimeMillis).toString())
            refresher.handler.postDelayed(refresher.refreshRunnable, refresher.delaySeconds * 1000L)
        }
    }
}
