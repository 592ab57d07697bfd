/*
 * Each RootChecker instance takes on one role, chosen by the constructor that creates it, and each
 * role casts payload to its own type. Those types include a disk storage for the file visitor, a
 * result observer for the stream callbacks, toolbar callbacks for the menu, a zoom range for the
 * camera, a Handler, a direction algorithm and detector options. flag carries per-role state: a
 * terminal marker, a re-entrancy guard, an inside-version-directory marker, a zoom-override switch
 * or a default direction. Calling a method that belongs to another role fails with a cast error.
 * The companion adds root checks that inspect getprop output, mount output and binary paths, plus
 * clearPendingCallbacks, which needs current to be set first.
 */
package app.root.detection

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Range

import androidx.appcompat.widget.ActionMenuView
import androidx.lifecycle.Observer

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.internal.mlkit_vision_face_bundled.h2_2
import com.garnelor.chargeev.splash.SplashActivity
import com.scottyab.rootbeer.RootBeerNative

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Scanner

import app.auth.AuthSource
import app.bidi.DirectionAlgorithm
import app.broadcast.LocalBroadcasts
import app.broadcast.ReceiverRecord
import app.camera.CameraInfoSource
import app.camera.EventBuilder
import app.camera.ZoomHandler
import app.cameracompat.CameraCharacteristicsWrapper
import app.common.StateChecks
import app.common.StateHolder
import app.diskcache.DiskStorage
import app.disposable.Disposer
import app.filevisit.FileVisitor
import app.http.HttpResponse
import app.httperror.HttpError
import app.internal.DetectorOptions
import app.internal.DetectorOptionsInfo
import app.internal.ErrorPlugins
import app.internal.FatalErrors
import app.internal.LogEventProducer
import app.internal.ModelType
import app.logevent.LogEvent
import app.logging.RootLog
import app.menu.MenuCallback
import app.menu.MenuModel
import app.options.OptionsHolder
import app.paths.PathConcat
import app.receiver.StateReceiver
import app.recycler.Recyclable
import app.recycler.RecyclerCallback
import app.request.RequestOptions
import app.rootconst.RootConstants
import app.signin.SignInHolder
import app.stream.ResultObserver
import app.streamerror.CompositeError
import app.strings.StringConcat
import app.toolbar.ToolbarCallbacks

/**
 * payload and flag are read differently by each role. type only affects toString (0) and the Int
 * constructor (4).
 */
class RootChecker(@JvmField var payload: Any?, @JvmField var type: Int) :
    Observer<Any?>, LogEventProducer, ResultObserver, MenuCallback, ZoomHandler, FileVisitor {

    constructor(payload: Any?, flag: Boolean, type: Int) : this(payload, type) {
        this.flag = flag
    }

    /**
     * Type 1 keeps detector options as payload. createLogEvent later reads flag to choose a thick
     * or thin model type.
     */
    constructor(flag: Boolean, options: DetectorOptions?) : this(options, 1) {
        this.flag = flag
    }

    constructor(type: Int) : this(null, type) {
        // Only type 4 gets a main-looper Handler as payload, and runNowOrPost posts to that
        // Handler. Every other type leaves payload null.
        if (type == 4) {
            this.payload = Handler(Looper.getMainLooper(), RecyclerCallback(0))
        }
    }

    /**
     * Type 3 keeps the activity that hasRootManagementApp uses for its PackageManager. The true
     * flag turns on debug logging in checkNativeRoot.
     */
    constructor(splash: SplashActivity?) : this(splash, 3) {
        this.flag = true
    }

    /**
     * Type 10 keeps the zoom ratio range that minZoom and maxZoom read. flag ends up true only on
     * API 34+ when the camera lists the zoom settings override, and addRequestOptions then
     * requests that override.
     */
    constructor(characteristics: CameraCharacteristicsWrapper) : this(null, 10) {
        var isAvailable = false
        this.flag = false
        this.payload = characteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val availableOverrides =
                (characteristics.impl.characteristics as CameraCharacteristics)
                    .get(CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES)
            availableOverrides?.also {
                for (mode in it) {
                    if (mode == CameraMetadata.CONTROL_SETTINGS_OVERRIDE_ZOOM) {
                        isAvailable = true
                        break
                    }
                }
            }
        }
        this.flag = isAvailable
    }

    constructor(source: CameraInfoSource?) : this(null, 11) {
        this.flag = false
        this.payload = StateHolder()
    }

    /**
     * Type 9: flag is the answer computeTextDirection gives when no strong directional character
     * is found.
     */
    constructor(algorithm: DirectionAlgorithm?, flag: Boolean) : this(algorithm, 9) {
        this.flag = flag
    }

    constructor(authSource: AuthSource?, holder: SignInHolder?) : this(holder, 0) {
        this.flag = false
    }

    @JvmField
    var flag: Boolean = false

    companion object {
        /**
         * current must be set before clearPendingCallbacks runs, because that method dereferences
         * it with !! and throws if it is null.
         */
        @JvmField
        var current: RootChecker? = null

        @JvmStatic
        fun clearPendingCallbacks(context: Context) {
            val checker = current!!
            checker.flag = false
            if ((checker.payload as StateReceiver?) != null) {
                val broadcasts = LocalBroadcasts.getInstance(context)
                val receiver = current!!.payload as StateReceiver
                synchronized(broadcasts.receivers) {
                    val records = broadcasts.receivers.remove(receiver) as ArrayList<ReceiverRecord>?
                    if (records != null) {
                        // The lists are walked backwards so that removeAt(k) only shifts entries
                        // that have already been visited.
                        for (i in records.size - 1 downTo 0) {
                            val record = records[i]
                            record.dead = true
                            for (j in 0 until record.filter.countActions()) {
                                val action = record.filter.getAction(j)
                                val actionRecords = broadcasts.actions[action] as ArrayList<ReceiverRecord>?
                                if (actionRecords != null) {
                                    for (k in actionRecords.size - 1 downTo 0) {
                                        val actionRecord = actionRecords[k]
                                        if (actionRecord.receiver === receiver) {
                                            actionRecord.dead = true
                                            actionRecords.removeAt(k)
                                        }
                                    }
                                    // Dropping an action whose list is now empty keeps the actions
                                    // map from holding keys with no receivers.
                                    if (actionRecords.size <= 0) {
                                        broadcasts.actions.remove(action)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            current!!.payload = null
        }

        @JvmStatic
        fun hasDebugProps(): Boolean {
            val props = HashMap<String, String>()
            props["ro.debuggable"] = "1"
            props["ro.secure"] = "0"
            var lines: Array<String>? = null
            var process: Process? = null
            try {
                process = Runtime.getRuntime().exec("getprop")
                val inputStream: InputStream? = process.inputStream
                if (inputStream != null) {
                    // The \A delimiter matches only the start of input, so next() returns the
                    // whole output at once. Empty output throws NoSuchElementException, which is
                    // caught below and leaves lines null.
                    lines = Scanner(inputStream).use { it.useDelimiter("\\A").next() }
                        .split("\n").dropLastWhile { it.isEmpty() }.toTypedArray()
                }
            } catch (e: IOException) {
                if (RootLog.loggingLevel > 0) {
                    e.printStackTrace()
                }
            } catch (e: NoSuchElementException) {
                if (RootLog.loggingLevel > 0) {
                    e.printStackTrace()
                }
            } finally {
                process?.destroy()
            }
            // If the command failed or printed nothing, the result is false rather than an error.
            if (lines == null) {
                return false
            }
            var detectedDebugProp = false
            for (line in lines) {
                for (testProp in props.keys) {
                    if (line.contains(testProp)) {
                        // [propName]: [value]
                        val value: String = StringConcat.concat("[", props[testProp], "]")
                        if (line.contains(value)) {
                            StringBuilder().append(testProp).append(" = ").append(value).append(" detected!")
                            if (RootLog.loggingLevel > 4) {
                                RootLog.verbose()
                            }
                            detectedDebugProp = true
                        }
                    }
                }
            }
            return detectedDebugProp
        }

        @JvmStatic
        fun hasRwMount(): Boolean {
            var lines: Array<String>? = null
            var process: Process? = null
            try {
                process = Runtime.getRuntime().exec("mount")
                val inputStream: InputStream? = process.inputStream
                if (inputStream != null) {
                    lines = Scanner(inputStream).use { it.useDelimiter("\\A").next() }
                        .split("\n").dropLastWhile { it.isEmpty() }.toTypedArray()
                }
            } catch (e: IOException) {
                if (RootLog.loggingLevel > 0) {
                    e.printStackTrace()
                }
            } catch (e: NoSuchElementException) {
                if (RootLog.loggingLevel > 0) {
                    e.printStackTrace()
                }
            } finally {
                process?.destroy()
            }
            if (lines == null) {
                return false
            }
            var hasRw = false
            // should make sure the return value is properly formatted, i.e.:
            // "/data/data/com.noshufou.android.su/cache on /cache type ext4 (rw,nosuid,noexec)
            //     .split(" "), length should be 6
            for (line in lines) {
                val args = line.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()
                if (args.size < 6) {
                    RootLog.error("Error formatting mount line: " + line)
                    continue
                }
                val mountPoint: String = args[2]
                var mountOptions: String = args[5]
                val pathsToCheck = RootConstants.NOT_WRITABLE_PATHS
                // The loop needs NOT_WRITABLE_PATHS to hold at least seven entries; a shorter
                // array would throw IndexOutOfBoundsException.
                for (i in 0 until 7) {
                    val pathToCheck = pathsToCheck[i]
                    if (mountPoint.equals(pathToCheck, ignoreCase = true)) {
                        // Mount options is a comma separated list, i.e.:
                        // (rw,nosuid,nodev,noexec,noatime,nodiratime,errors=panic,data=ordered)
                        mountOptions = mountOptions.replace("(", "").replace(")", "")
                        val options =
                            mountOptions.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                        for (option in options) {
                            if (option.equals("rw", ignoreCase = true)) {
                                StringBuilder().append(pathToCheck).append(" path is mounted with rw permissions! ")
                                    .append(line)
                                if (RootLog.loggingLevel > 4) {
                                    RootLog.verbose()
                                }
                                hasRw = true
                                // This break leaves only the options loop, so the remaining paths
                                // and lines are still checked.
                                break
                            }
                        }
                    }
                }
            }
            return hasRw
        }

        @JvmStatic
        fun hasBinaryInPaths(
            binaryNameToCheck: String,
        ): Boolean {
            var result = false
            for (path in RootConstants.getPaths()) {
                val file = PathConcat.concat(path, binaryNameToCheck)
                if (File(path, binaryNameToCheck).exists()) {
                    StringBuilder().append(file).append(" binary detected!")
                    if (RootLog.loggingLevel > 4) {
                        RootLog.verbose()
                    }
                    result = true
                }
            }
            return result
        }
    }

    fun isFlagSet(): Boolean {
        return flag
    }

    /**
     * While flag is clear, which means outside the version directory, every visited file is
     * deleted. While it is set, a file is kept if DiskStorage recognises it and its type is not
     * ".tmp" (checkState then requires ".cnt"), or if it is a ".tmp" file that is still recent.
     * Unrecognised files and expired temp files are deleted.
     */
    override fun visitFile(file: File) {
        if (flag) {
            val fileRegistry = this.payload as DiskStorage
            val fileInfo = DiskStorage.fileInfoOf(fileRegistry, file)
            if (fileInfo != null) {
                val ext = fileInfo.type
                if (ext !== ".tmp") {
                    StateChecks.checkState(ext === ".cnt")
                    return
                }
                val lastModified = file.lastModified()
                // keep temporary files that are still recent
                if (lastModified > System.currentTimeMillis() - DiskStorage.TEMP_FILE_LIFETIME_MS) {
                    return
                }
            }
        }
        file.delete()
    }

    override fun onOpenSubMenu(m2: MenuModel): Boolean {
        (payload as ToolbarCallbacks).windowCallback.onMenuOpened(108, m2)
        return true
    }

    /**
     * A successful response passes only its body on. A failed one sets flag first, so later
     * onError and onComplete calls from upstream are held back, and then delivers an HttpError. If
     * the downstream onError throws, fatal errors are rethrown and anything else goes to
     * ErrorPlugins together with the HttpError.
     */
    override fun onNext(o: Any?) {
        val response = o as HttpResponse
        val successful = response.raw.isSuccessful()
        val observer = payload as ResultObserver
        if (successful) {
            observer.onNext(response.body)
        } else {
            flag = true

            val httpError = HttpError(response)

            try {
                observer.onError(httpError)
            } catch (t: Throwable) {
                FatalErrors.throwIfFatal(t)
                ErrorPlugins.onError(CompositeError(httpError, t))
            }
        }
    }

    /**
     * After onNext has delivered an HTTP error, a second error is not forwarded. Instead it is
     * wrapped as the cause of an AssertionError and sent to ErrorPlugins.
     */
    override fun onError(e: Throwable) {
        if (flag.not()) {
            (payload as ResultObserver).onError(e)
        } else {
            val error: Throwable = AssertionError("This should never happen! Report as a bug with the full stacktrace.")
            error.initCause(e)
            ErrorPlugins.onError(error)
        }
    }

    override fun onCaptureResult(result: TotalCaptureResult) {
    }

    /**
     * Builds one entry per path from getPaths by passing the path and "su" to h2_2.r, then asks
     * RootBeerNative to check them. A positive count means rooted. An UnsatisfiedLinkError yields
     * false.
     */
    fun checkNativeRoot(): Boolean {
        var rootStatus = false
        if (RootBeerNative.a.not()) {
            RootLog.error("We could not load the native library to test for root")
            return false
        }

        val bins = RootConstants.getPaths()
        val cmds = arrayOfNulls<String>(bins.size)
        for (i1 in bins.indices) {
            cmds[i1] = h2_2.r(StringBuilder(), bins[i1], "su")
        }

        val bp = RootBeerNative()
        try {
            bp.setLogDebugMessages(flag)
            if (bp.checkForRoot(cmds) > 0) {
                rootStatus = true
            }
        } catch (e: UnsatisfiedLinkError) {
            // native library unavailable; report not rooted
        }
        return rootStatus
    }

    /**
     * Each package name is looked up; getPackageInfo throws NameNotFoundException when the package
     * is absent. Every name is checked, and each installed one is logged.
     */
    fun hasRootManagementApp(packageNames: ArrayList<String>): Boolean {
        val pm = (payload as SplashActivity).packageManager
        var check = false
        for (packageName in packageNames) {
            try {
                pm.getPackageInfo(packageName, 0)
                RootLog.error(packageName + " ROOT management app detected!")
                check = true
            } catch (e: PackageManager.NameNotFoundException) {
                // package not installed
            }
        }
        return check
    }

    /**
     * payload must be the non-null Range set by the camera constructor. If the characteristic was
     * missing, the cast fails here and in minZoom.
     */
    override fun maxZoom(): Float {
        return (payload as Range<*>).upper as Float
    }

    override fun onSubscribe(disposer: Disposer) {
        (payload as ResultObserver).onSubscribe(disposer)
    }

    /**
     * Always requests a zoom ratio of 1.0, and adds the zoom settings override only when the
     * camera advertised it (flag) on API 34+.
     */
    override fun addRequestOptions(options: RequestOptions) {
        val currentValue = 1.0f
        options.setOption(CaptureRequest.CONTROL_ZOOM_RATIO, currentValue)
        if (flag) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                options.setOption(CaptureRequest.CONTROL_SETTINGS_OVERRIDE, CameraMetadata.CONTROL_SETTINGS_OVERRIDE_ZOOM)
            }
        }
    }

    /**
     * flag guards against re-entry. Hiding the overflow menu, dismissing the popup or calling
     * onPanelClosed may call back into this method, and those nested calls return at once; the
     * guard is cleared after the outer call finishes.
     */
    override fun onCloseMenu(m2: MenuModel, allMenusAreClosing: Boolean) {
        if (flag) {
            return
        }
        flag = true
        val wrapper = (payload as ToolbarCallbacks)
        val actionMenuView: ActionMenuView? = wrapper.decor.toolbar.menuView
        if (actionMenuView != null) {
            val absMenuPresenter = actionMenuView.r0
            if (absMenuPresenter != null) {
                absMenuPresenter.hideOverflowMenu()
                val subPresenter = absMenuPresenter.submenuPopup
                if (subPresenter != null && subPresenter.isShowing()) {
                    subPresenter.popup.dismiss()
                }
            }
        }
        wrapper.windowCallback.onPanelClosed(108, m2)
        flag = false
    }

    override fun minZoom(): Float {
        return (payload as Range<*>).lower as Float
    }

    /**
     * onComplete is held back once onNext has already ended the stream with an HTTP error.
     */
    override fun onComplete() {
        if (flag.not()) {
            (payload as ResultObserver).onComplete()
        }
    }

    override fun resetZoom() {
    }

    /**
     * Passes the activity's x and y to setResult, finishes the activity, then sets flag.
     */
    override fun onChanged(o: Any?) {
        val signInHubActivity = (payload as SignInHolder).activity as SignInHubActivity
        signInHubActivity.setResult(signInHubActivity.x, signInHubActivity.y)
        signInHubActivity.finish()
        flag = true
    }

    /**
     * Returns false for left-to-right and true for right-to-left, judged by the first strong
     * character among the first count characters. It falls back to flag when none is found or when
     * payload is null. For example, "abc" gives false and "123" gives flag, because digits are not
     * strong. A null text, a negative count or count greater than the length throws.
     */
    fun computeTextDirection(csq: CharSequence?, count: Int): Boolean {
        if (csq == null || count < 0 || csq.length - count < 0) {
            throw IllegalArgumentException()
        }
        if ((payload as DirectionAlgorithm?) == null) {
            return flag
        }
        var defaultResult = true
        // 0: left-to-right, 1: right-to-left, 2: not decided yet
        var state = 2
        var i = 0
        while (i < count && state == 2) {
            when (Character.getDirectionality(csq[i])) {
                Character.DIRECTIONALITY_LEFT_TO_RIGHT -> state = 0
                Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING -> state = 0
                Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE -> state = 0
                Character.DIRECTIONALITY_RIGHT_TO_LEFT -> state = 1
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC -> state = 1
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING -> state = 1
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE -> state = 1
                else -> state = 2
            }
            i++
        }
        when (state) {
            0 ->  defaultResult = false
            1 ->  defaultResult = true
            2 ->  defaultResult = flag
        }
        return defaultResult
    }

    /**
     * Synchronized. A recycle that arrives during another inline recycle (flag set), or one with
     * forcePost, is posted as message 1 to the Handler payload instead. Only the type 4
     * constructor supplies that Handler.
     */
    @Synchronized
    fun runNowOrPost(resource: Recyclable, forcePost: Boolean) {
        if (flag || forcePost) {
            (payload as Handler).obtainMessage(1, resource).sendToTarget()
        } else {
            flag = true
            resource.recycle()
            flag = false
        }
    }

    override fun toString(): String {
        return when (type) {
            0 -> (payload as SignInHolder).toString()
            else -> super.toString()
        }
    }

    /**
     * Entering the version directory sets flag, so the files inside it are filtered by visitFile's
     * keep rules rather than deleted outright.
     */
    override fun preVisitDirectory(file: File) {
        if (!flag && (file == (payload as DiskStorage).versionDirectory)) {
            flag = true
        }
    }

    /**
     * On leaving a directory while flag is clear, the directory is deleted unless it is the root;
     * File.delete does nothing to a directory that is not empty. Leaving the version directory
     * itself keeps it and clears flag.
     */
    override fun postVisitDirectory(file: File) {
        val fileRegistry = payload as DiskStorage
        if ((fileRegistry.rootDirectory != file) && !flag) {
            file.delete()
        }
        if (flag && (file == fileRegistry.versionDirectory)) {
            flag = false
        }
    }

    /**
     * The model type is thick when flag is set and thin otherwise. payload must be the
     * DetectorOptions passed to the type 1 constructor.
     */
    override fun createLogEvent(): LogEvent {
        val builder = EventBuilder(3, 0.toByte())
        builder.modelType = if (flag) ModelType.TYPE_THICK else ModelType.TYPE_THIN
        val holder = OptionsHolder(1)
        holder.options = payload as DetectorOptions
        builder.optionsInfo = DetectorOptionsInfo(holder)
        return LogEvent(builder, 0)
    }
}
