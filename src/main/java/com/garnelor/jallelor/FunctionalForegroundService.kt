/*
 * Runs a foreground service whose notification shows a bitmap drawn from a field layout, and can
 * repeat a form submit on a timer while it runs. Callers set the companion's activeAction before
 * starting the service, because onStartCommand reads it to choose the notification and whether to
 * repeat. onStartCommand records the running instance, creates the notification channel and goes
 * to the foreground through a chain of fallbacks. It then replaces any timer held in the
 * companion's timerHolder. onUnbind cancels that timer and stops the service, and onDestroy clears
 * the running instance, so serviceState returns null once the service has been torn down.
 */
package com.garnelor.jallelor

import android.app.ActivityManager
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.ForegroundServiceAction
import compat.ForegroundCompat
import H.SwitchRunnable
import timer.DelayedTaskController
import app.jallelor.ui.ActionClickListener
import app.jallelor.ui.FieldViewBinder
import app.jallelor.ui.SubmitDataAction2
import app.jallelor.ui.LazyValueFactory
import app.jallelor.ui.ServiceBinder
import app.jallelor.ui.TimerTaskAdapter
import java.util.Timer

class FunctionalForegroundService : Service() {

    val tag = "ForegroundService"

    /**
     * Set only when the rendered layout contains an image, so that onDestroy can drop the delayed
     * SwitchRunnable posted on the main looper.
     */
    private var handler: Handler? = null

    @Volatile
    var isRunning = false

    /**
     * Each value is resolved on first read and then cached. The uses below cast them to an
     * Application, an activity Class and a numeric icon resource id, in that order.
     */
    private val lazyTargetValue: Lazy<Any> = lazy(LazyValueFactory(this, 0))
    private val lazyActivityClass: Lazy<Any> = lazy(LazyValueFactory(this, 1))
    private val lazyIconResId: Lazy<Any> = lazy(LazyValueFactory(this, 2))

    /**
     * Defaults handed to FieldViewBinder.addInputRow for every notification layout: width
     * MatchParent, height WrapContent, and zeroed four-element arrays.
     */
    private val defaultProperties = DefaultProperties(
        DefaultDimension(DefaultDimensionType.MatchParent, null),
        DefaultDimension(DefaultDimensionType.WrapContent, null),
        null,
        null,
        "",
        doubleArrayOf(0.0, 0.0, 0.0, 0.0),
        doubleArrayOf(0.0, 0.0, 0.0, 0.0),
        floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
        "",
        floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
    )

    /** What the timer's submits read: the application, while this is the running service. */
    val serviceState: ServiceState?
        get() = if (runningInstance === this) ServiceState(lazyTargetValue.value as Application) else null

    class ServiceState(val app: Application)

    override fun onBind(intent: Intent?): IBinder {
        /**
         * A new binder is returned on each bind, and onUnbind stops the service, so the service
         * lives only as long as it stays bound.
         */
        return ServiceBinder(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Set before anything else so that serviceState is non-null by the time the timer's
        // submits read it.
        runningInstance = this
        val action = activeAction
        // With no active action, a default Notification supplies the channel and the id.
        val notification = action?.notification ?: ForegroundServiceAction.Notification()

        val notificationChannel = NotificationChannel(
            notification.channelId,
            notification.channelName,
            notification.importance
        )
        val notificationManager =
            getSystemService(NotificationManager::class.java)!!
        // Creating a channel that already exists does not fail, so this can run on every start
        // command.
        notificationManager.createNotificationChannel(notificationChannel)

        // 0 is PERMISSION_GRANTED. Below Q the check is skipped and counts as granted.
        val hasAnyLocationPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(
                this,
                "android.permission.ACCESS_COARSE_LOCATION"
            ) == 0
        } else {
            true
        }
        // Whether this app's own process currently runs in the foreground.
        val canStartLocationFgs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val activityManager =
                getSystemService("activity") as? ActivityManager
            // Comparing with true turns a missing ActivityManager or a null process list into
            // false.
            activityManager?.runningAppProcesses?.any { processInfo ->
                processInfo.processName == packageName &&
                    processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            } == true
        } else {
            false
        }
        // Each start path falls back to the next one when the system refuses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On SDK 29 and 30 the permission alone decides the path, while from 31 the process
            // must also be in the foreground. For example, on SDK 33 with fine location granted
            // but the app in the background, the else branch runs.
            if (hasAnyLocationPermission && (Build.VERSION.SDK_INT < 31 || canStartLocationFgs)) {
                // Each attempt builds the notification again, so the layout is rendered once more
                // for every fallback.
                try {
                    val notifResult =
                        buildForegroundNotification(notification)
                    ForegroundCompat.startForegroundWithLocation(this, notification.notificationId, notifResult)
                } catch (e: SecurityException) {
                    e.message
                    // This inner catch takes any Exception, but the outer one catches only
                    // SecurityException, so other failures of the location start propagate.
                    try {
                        val notifResult =
                            buildForegroundNotification(notification)
                        ForegroundCompat.startForegroundWithoutLocation(this, notification.notificationId, notifResult)
                    } catch (ex: Exception) {
                        ex.message
                        val notifResult =
                            buildForegroundNotification(notification)
                        startForeground(notification.notificationId, notifResult)
                    }
                }
            } else {
                try {
                    val notifResult =
                        buildForegroundNotification(notification)
                    ForegroundCompat.startForegroundWithoutLocation(this, notification.notificationId, notifResult)
                } catch (e: SecurityException) {
                    e.message
                    val notifResult =
                        buildForegroundNotification(notification)
                    startForeground(notification.notificationId, notifResult)
                }
            }
        } else {
            val notifResult = buildForegroundNotification(notification)
            startForeground(notification.notificationId, notifResult)
        }
        val repeatAction = activeAction
        if (repeatAction != null && repeatAction.repeat) {
            // The old timer is cancelled first so that at most one repeating timer is held in the
            // companion.
            val timerHolder = timerHolder
            if (timerHolder != null) {
                (timerHolder.timer as Timer?)?.cancel()
                timerHolder.timer = null
            }
            // The interval is scaled to milliseconds, so 5 gives 5000. The first submit runs one
            // interval after scheduling. An interval of zero or less makes scheduleAtFixedRate
            // throw IllegalArgumentException.
            val intervalDelay = (repeatAction.interval * 1000).toLong()
            val formId = repeatAction.form
            val actionTagId = repeatAction.id
            val queryParameterMap = repeatAction.params
            val delayedTaskController = DelayedTaskController(0)
            // Stored before the Timer exists, and the timer is attached after scheduling, so
            // onUnbind can cancel it through the same holder.
            FunctionalForegroundService.timerHolder = delayedTaskController
            val foregroundServiceActionWrapper = SubmitDataAction2(
                this,
                formId,
                actionTagId,
                queryParameterMap
            )
            val timer = Timer()
            timer.scheduleAtFixedRate(
                TimerTaskAdapter(foregroundServiceActionWrapper),
                intervalDelay,
                intervalDelay
            )
            delayedTaskController.timer = timer
        } else {
            // A non-repeating action, or no action at all, still cancels a timer left from an
            // earlier start.
            val timerHolder = timerHolder
            if (timerHolder != null) {
                (timerHolder.timer as Timer?)?.cancel()
                timerHolder.timer = null
            }
        }
        // START_STICKY lets the system recreate the service after a kill and call this again with
        // a null intent, which this method never reads.
        return START_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        val timerHolder = timerHolder
        if (timerHolder != null) {
            (timerHolder.timer as Timer?)?.cancel()
            timerHolder.timer = null
        }
        this.stopSelf()
        return super.onUnbind(intent)
    }

    fun buildForegroundNotification(notification: ForegroundServiceAction.Notification): Notification {
        // Only the image slot of the base layout is filled, with the rendered bitmap.
        val remoteViews = RemoteViews(this.packageName, R.layout.functional_notification_base)
        val layout = notification.layout
        if (layout != null) {
            val fieldsLayout = LinearLayout(this).apply {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                this.layoutParams = ViewGroup.LayoutParams(-1, -2)
                orientation = LinearLayout.VERTICAL
                FieldViewBinder.addInputRow(
                    this,
                    inputFields = arrayListOf(layout),
                    orientation = "VERTICAL",
                    backgroundColor = null,
                    defaultProperties = defaultProperties,
                    onClickListener = ActionClickListener(this@FunctionalForegroundService),
                )
            }
            // Both specs 0 mean UNSPECIFIED, so the view takes its natural size. Laying it out
            // gives it a non-zero width and height, which renderToBitmap needs because
            // createBitmap throws on a zero dimension.
            fieldsLayout.measure(0, 0)
            fieldsLayout.layout(0, 0, fieldsLayout.measuredWidth, fieldsLayout.measuredHeight)
            remoteViews.setImageViewBitmap(R.id.functional_notification_image, renderToBitmap(fieldsLayout))
            if (fieldsLayout.hasImageView()) {
                val handler = Handler(Looper.getMainLooper())
                this.handler = handler
                // This replaces the field, so only the handler from the latest build is kept for
                // onDestroy.
                handler.postDelayed(SwitchRunnable(this, notification, fieldsLayout, 15), 1000L)
            }
        }
        val intent = this.createContentIntent()
        return this.buildNotification(
            notification.channelId,
            remoteViews,
            intent,
            notification.contentTitle,
            notification.contentText
        )
    }

    fun createContentIntent(): PendingIntent {
        // The millisecond clock truncated to Int gives each call its own request code, so separate
        // PendingIntents are not merged into one.
        val requestCode = System.currentTimeMillis().toInt()
        val intent: Intent = Intent(this, lazyActivityClass.value as Class<*>).apply {
            // NEW_TASK is needed to start an activity from a service context. REORDER_TO_FRONT
            // brings an existing instance forward instead of stacking a new one.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }
        return android.app.PendingIntent.getActivity(
            this,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun buildNotification(
        channelId: String,
        remoteViews: RemoteViews,
        contentIntent: PendingIntent,
        contentTitle: String?,
        contentText: String?
    ): Notification {
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationBuilder.setSmallIcon((lazyIconResId.value as Number).toInt())
        notificationBuilder.setContentTitle(contentTitle)
        notificationBuilder.setContentText(contentText)
        // The decorated style keeps the system header and actions around the custom view.
        notificationBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        notificationBuilder.setCustomContentView(remoteViews)
        notificationBuilder.setContentIntent(contentIntent)
        // 0 is PRIORITY_DEFAULT.
        notificationBuilder.priority = 0
        return notificationBuilder.build()
    }

    override fun onDestroy() {
        // A null token removes every pending callback and message on this handler.
        handler?.removeCallbacksAndMessages(null)
        runningInstance = null
        super.onDestroy()
    }

    /**
     * Searches depth-first and stops at the first ImageView found.
     */
    private fun View.hasImageView(): Boolean {
        if (this is ImageView) return true
        if (this is ViewGroup) {
            for (i in 0 until childCount) {
                if (getChildAt(i).hasImageView()) return true
            }
        }
        return false
    }

    companion object {
        /**
         * The view must already be measured and laid out, because its current width and height
         * size the bitmap.
         */
        fun renderToBitmap(view: View): Bitmap {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            return bitmap
        }

        var runningInstance: FunctionalForegroundService? = null

        var currentSequence: Sequence<*>? = null

        /**
         * Read twice per start command: once for the notification and once for the repeat
         * decision.
         */
        var activeAction: ForegroundServiceAction? = null

        /**
         * Shared across service instances, so a timer started by one instance is cancelled by the
         * next start or by unbind.
         */
        var timerHolder: DelayedTaskController? = null
    }
}
