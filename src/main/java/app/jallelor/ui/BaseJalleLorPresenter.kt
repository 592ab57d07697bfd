package app.jallelor.ui

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.OpenableColumns
import android.util.Log
import androidx.lifecycle.LifecycleEventObserver
import app.api.ApiService
import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.Event
import com.garnelor.jallelor.model.FloatingActionButton
import com.garnelor.jallelor.model.GetCurrentLocationAction
import com.garnelor.jallelor.model.ImageInputRow
import com.garnelor.jallelor.model.ImageInputRowV2
import com.garnelor.jallelor.model.ImagesInputRow
import com.garnelor.jallelor.model.ImagesInputRowV2
import imagesettings.ImageSetting
import com.garnelor.jallelor.model.LinearLayoutField
import com.garnelor.jallelor.model.OnScreenAppearEvent
import com.garnelor.jallelor.model.OnTimerTriggerEvent
import com.garnelor.jallelor.model.Row

/**
 * The state one screen keeps between loads, and its action queue. The queue runs one action at a
 * time: processNextAction takes the head and hands it to its handler, and completeAction (called
 * by the handler, at once or when its async work ends) starts the next one.
 */
abstract class BaseJalleLorPresenter(
    val userId: String,
    val screenName: String,
    val pageSize: Int?,
    val pageNum: Int?,
    var customParams: HashMap<String, Any?>,
    val repository: ApiService,
    val context: Context,
    val autoPaginate: Boolean,
) : LifecycleEventObserver {

    val logTag = "FunPresenter"
    val handler = Handler(Looper.getMainLooper())
    var pendingDialogRunnable: Runnable? = null

    val actionQueue = ArrayList<Action>()
    /** The action taken from the queue whose handler has not completed yet. */
    var runningAction: Action? = null

    /** OnClose actions, run when the screen is left. */
    val pendingFields = ArrayList<Action>()
    /** Back-press actions of the action bar. */
    val pendingInputs = ArrayList<Action>()
    /** OnLoad actions that wait for the map to be ready. */
    val pendingRows = ArrayList<Action>()

    var rows: ArrayList<Row> = ArrayList()
        set(value) {
            field = value
            onRowsChanged(value)
        }
    var currentPage = 1
    var isLoadingMore = false
    var lastUpdateTime = 0L
    var layoutFields: List<LinearLayoutField>? = null
    var footerEvents: List<Event>? = null
    var onScreenAppearEvent: OnScreenAppearEvent? = null
    var updateFooterOnLoadMore = false
    var floatingActionButton: FloatingActionButton? = null
    private val timers = ArrayList<Runnable>()
    /** The timer event id each scheduled runnable runs. */
    private val timerIds = HashMap<Runnable, String>()
    /** Files picked per row (row id -> file name -> Uri), sent by the next SubmitFileAction. */
    val selectedFiles = HashMap<String, HashMap<String, Any?>>()

    /** Shows the rows on the screen. */
    protected abstract fun onRowsChanged(rows: List<Row>)

    /** Starts the head of the queue unless an action is still running. */
    abstract fun processNextAction()

    abstract fun reload(actionId: String?, params: HashMap<String, Any?>, scrollToTop: Boolean)

    abstract fun completeRequest(uri: Uri?, key: String)

    abstract fun runLocationAction(action: GetCurrentLocationAction)

    abstract fun handleLocationPermission(action: GetCurrentLocationAction)

    abstract fun showFileSizeError(sizeLimit: Int)

    abstract fun logRequestFailure(path: String, e: Throwable, shouldFinish: Boolean)

    abstract fun onRequestError(e: Throwable)

    abstract suspend fun uploadFiles(
        form: String,
        files: HashMap<String, HashMap<String, Any?>>,
        formData: HashMap<String, Any?>?
    ): Action

    fun addRows(newRows: List<Row>?, loadMore: Boolean) {
        val list = ArrayList<Row>()
        if (loadMore) list.addAll(rows)
        newRows?.let { list.addAll(it) }
        recordImageSettings(list)
        rows = list
    }

    /** Keeps each media input row's settings where the camera and picker results look them up. */
    private fun recordImageSettings(rows: List<Row>) {
        val byRow = ScreenUtils.fieldMetadata.getOrPut(screenName) { HashMap() }
        for (row in rows) {
            val setting = when (row) {
                is ImageInputRow -> ImageSetting(row, row.imageQuality, row.compressSize?.toDouble(), row.sizeLimit, row.videoDuration, row.videoQualityAndroid, row.cameraType)
                is ImageInputRowV2 -> ImageSetting(row, row.imageQuality, row.compressSize?.toDouble(), row.sizeLimit, row.videoDuration, row.videoQualityAndroid, row.cameraType)
                is ImagesInputRow -> ImageSetting(row, row.imageQuality, row.compressSize?.toDouble(), row.sizeLimit, row.videoDuration, row.videoQualityAndroid, row.cameraType)
                is ImagesInputRowV2 -> ImageSetting(row, row.imageQuality, row.compressSize?.toDouble(), row.sizeLimit, row.videoDuration, row.videoQualityAndroid, row.cameraType)
                else -> null
            }
            setting?.let { byRow[row.id] = it }
        }
    }

    /** Size in bytes of the content behind uri, or null when its provider does not tell. */
    fun getFileSize(uri: Uri): Long? =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        }

    /** A single-image row keeps only its latest pick; the other rows add theirs. */
    fun storeSelectedFile(rowId: String, uri: Uri, name: String) {
        val files = selectedFiles.getOrPut(rowId) { HashMap() }
        if (rows.any { it.id == rowId && (it is ImageInputRow || it is ImageInputRowV2) }) files.clear()
        files[name] = uri
    }

    /** Queues an action a row or the screen fired and starts the queue. */
    fun executeActionIfAdded(id: String?, action: Action) {
        actionQueue.add(action)
        processNextAction()
    }

    /**
     * Ends the running action and starts the next one. Callers pass the action's id, or on a
     * failed submit the message they were given.
     */
    fun completeAction(id: String) {
        Log.d(logTag, "completeAction $id (running: ${runningAction?.id})")
        runningAction = null
        processNextAction()
    }

    open fun updateFloatingActionButton(button: FloatingActionButton) {
        floatingActionButton = button
    }

    /** Runs the event's action after its delay, again and again when it repeats. */
    fun scheduleTimerTrigger(event: OnTimerTriggerEvent) {
        val runnable = object : Runnable {
            override fun run() {
                TimerTriggerRunnable(this@BaseJalleLorPresenter, event, 0).run()
                if (event.repeat) handler.postDelayed(this, event.delay) else timers.remove(this)
            }
        }
        timers.add(runnable)
        timerIds[runnable] = event.id
        handler.postDelayed(runnable, event.delay)
    }

    /** Stops the timers of the event with this id. */
    fun cancelTimer(eventId: String) {
        timers.filter { timerIds[it] == eventId }.forEach {
            handler.removeCallbacks(it)
            timers.remove(it)
        }
    }

    fun cancelTimers() {
        timers.forEach { handler.removeCallbacks(it) }
        timers.clear()
    }
}
