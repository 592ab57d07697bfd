/*
 * Pairs one untyped value with an integer type code, and each interface method casts that value to
 * the one type it needs, so an instance only works with the methods that match what its
 * constructor stored: a CountDownLatch, a task list, a ContentInfo builder, an InputStream, a
 * CompletableTask, a map view, and so on. Calling a method that expects another kind of value
 * fails with a ClassCastException. The companion object keeps a lazily built singleton whose value
 * is a MimeTypeRegistry, which clearPreferences relies on. It also creates a fixed set of
 * work-scheduling tables and checks an existing database against that same schema, table by table.
 */
package app.workmanager.database

import android.Manifest
import android.content.ClipData
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.view.ContentInfo
import android.view.Window
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import api.RemoteCallHolder
import auth.AuthProvider
import auth.CallbackHolder
import binder.BaseProxy
import calls.CallResponse
import calls.CompletableTask
import calls.TaskListener
import calls.TaskResult
import camera.AeModes
import capture.CaptureSpec
import client.BinderHost
import client.ClientStub
import client.ParcelableItem
import client.RequestCallback
import client.ServiceBinder
import clip.ClipHelper
import com.google.android.gms.internal.firebase_auth_api.x4_2
import com.google.android.gms.internal.measurement.Z0_2
import com.google.firebase.auth.FirebaseAuth
import com.garnelor.jallelor.view.JalleLorMapView
import common.BaseClient
import common.StatusExceptions
import concurrent.ResultFuture
import content.ContextHelper
import contentinfo.ContentBuilder
import contentinfo.ContentResult
import app.db.SQLiteWrapper
import delegate.AppCompatHost
import dispatch.TaskExecutor
import fragments.FragmentCallback
import fragments.FragmentEntry
import function.FutureFactory
import futures.FutureFunction
import futures.FutureListener
import futures.FutureUtils
import geo.GeoPoint
import app.core2.ValueHolder
import image.EndOfStreamException
import image.StreamOptions
import image.StreamReader
import logging.DebugLog
import menu.InputPhoneHolder
import menu.MenuModel
import openhelper.ValidationResult
import parcel.ParcelHelper
import provider.InstanceFactory
import quirks.Task
import registry.Registrar
import remote.RemoteCall
import session.ServiceLayoutListener
import snapshot.Snapshot
import specs.CaptureSpecHolder
import tableinfo.ColumnInfo
import tableinfo.ForeignKeyInfo
import tableinfo.IndexInfo
import tableinfo.TableInfo
import tasks.CanceledListener
import tasks.FailureListener
import tasks.ResultCallback
import tasks.SuccessListener
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.WeakHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock

/**
 * Each constructor sets the type code and value that later casts depend on. The codes used here
 * are 0 for the singleton, 11 for a weak-keyed set, 17 for a parcelable request, 20 for a clip
 * content builder, 21 for an atomic counter, 25 for a camera quirk, 28 for a task list, 7 for a
 * latch counted down by onNext, and 18 for a fragment shown by toString.
 */
class TypedWrapper : FutureFunction, AuthProvider, LocationCallback, SuccessListener, FailureListener, CanceledListener, InstanceFactory, TaskListener, StreamReader, InputPhoneHolder, Registrar, FragmentCallback, ContentBuilder, FutureListener, RemoteCall {
    /**
     * Selects behaviour only in the int constructor, onNext and toString; every other method
     * ignores it and relies on the cast of value.
     */
    @JvmField
    val type: Int

    /**
     * Mutable and public, so it can be replaced after construction; getInstance does this to
     * install the registry.
     */
    @JvmField
    var value: Any? = null

    /**
     * Leaves value null, so every method that casts value needs it to be assigned first, as
     * getInstance does.
     */
    constructor(type: Int, flag: Boolean) {
        this.type = type
    }

    /**
     * Stores the request that subscribe later writes into a parcel; the host argument is not kept.
     */
    constructor(host: BinderHost?, request: ParcelableItem?) {
        type = 17
        value = request
    }

    /**
     * Generic form for any code/value pairing. The caller must keep the two consistent with the
     * methods that will be called.
     */
    constructor(value: Any?, type: Int) {
        this.type = type
        this.value = value
    }

    /**
     * Code 11 gives a set backed by a WeakHashMap, so members drop out once nothing else
     * references them. Any other code gives a CountDownLatch with a count of 1, which is released
     * by onNext when the code is 7, and by onCanceled or onFinalized.
     */
    constructor(type: Int) {
        this.type = type
        value = when (type) {
            11 -> Collections.newSetFromMap(WeakHashMap<Any?, Boolean>())
            else -> CountDownLatch(1)
        }
    }

    /**
     * The executor is not kept; the value starts as an AtomicInteger at 0.
     */
    constructor(executor: TaskExecutor) {
        type = 21
        value = AtomicInteger(0)
    }

    /**
     * The argument must hold a task list (code 28). Only an exact class match is taken, and if no
     * such quirk is in the list the value is null and needsTorchFor3aUpdate returns false.
     */
    constructor(wrapper: TypedWrapper) {
        type = 25
        value = wrapper.findInstanceOf(TorchFlashRequiredFor3aUpdateQuirk::class.java) as TorchFlashRequiredFor3aUpdateQuirk?
    }

    /**
     * Copies the list so later changes to the caller's list do not affect containsInstanceOf,
     * findInstanceOf or collectSimpleNames.
     */
    constructor(list: List<*>) {
        type = 28
        value = ArrayList(list)
    }

    /**
     * Stores a ContentInfo builder made from the clip and flags; setExtras, setLinkUri, setFlags
     * and build all operate on this same builder.
     */
    constructor(data: ClipData?, flags: Int) {
        type = 20
        value = ClipHelper.createBuilder(data, flags)
    }

    /**
     * Value must be a ServiceLayoutListener; a failure closes it.
     */
    override fun onFailure(exception: Throwable?) {
        (value as ServiceLayoutListener).close()
    }

    /**
     * Value must be a CaptureSpec whose holder and options have the cast types; a fresh Snapshot
     * is created on each call.
     */
    override fun buildResult(): Any? {
        val captureSpec: CaptureSpec = value as CaptureSpec
        return Snapshot(captureSpec.holder as CaptureSpecHolder, captureSpec.options as StreamOptions)
    }

    /**
     * Value must be an AppCompatHost. The event is forwarded to the window callback when one is
     * set, and true is returned even when there is no callback.
     */
    override fun onMenuOpened(menu: MenuModel?): Boolean {
        val callback: Window.Callback? = (value as AppCompatHost).window.callback
        // 108: feature id of the support action bar
        callback?.onMenuOpened(108, menu)
        return true
    }

    /**
     * Both arguments are checked before anything is changed. The credential is attached to the
     * result holder, and then the FirebaseAuth held in value is passed with the holder, the
     * credential and the flags true and false to FirebaseAuth.e.
     */
    override fun linkCredential(credentialHolder: x4_2?, result: CallbackHolder?) {
        StatusExceptions.checkNotNull(credentialHolder)
        StatusExceptions.checkNotNull(result)
        result!!.credential = credentialHolder
        val firebaseAuth: FirebaseAuth = value as FirebaseAuth
        FirebaseAuth.e(firebaseAuth, result, credentialHolder, true, false)
    }

    /**
     * With code 7 this releases the latch from the int constructor; any other code only casts the
     * parameter to Void and does nothing else.
     */
    override fun onNext(param: Any?) {
        when (type) {
            7 -> (value as CountDownLatch).countDown()
            else -> {
                param as Void?
            }
        }
    }

    /**
     * Value must be a FutureFactory. Its result is wrapped in an already completed future, so
     * callers never wait.
     */
    override fun apply(param: Any?): ResultFuture? {
        val factory: FutureFactory = value as FutureFactory
        return FutureUtils.immediate(factory.applyValue(param))
    }

    /**
     * Returns how many bytes were actually passed over. A negative request returns 0, and a
     * request of 0 skips the loop and returns 0.
     */
    @Throws(IOException::class)
    override fun skipBytes(bytes: Long): Long {
        if (bytes < 0) {
            return 0
        }
        var remaining: Long = bytes
        while (remaining > 0) {
            // Value must be an InputStream; a null stream throws on the next line.
            val stream = value as InputStream?
            val skipped: Long = stream!!.skip(remaining)
            // skip may report 0 without the stream being at its end, so one byte is read to tell
            // the two apart. A byte consumes one unit of the request, and -1 stops the loop.
            // Example: a request of 10 where skip returns 4 and then 0, and read yields a byte,
            // leaves 5 still to skip.
            if (skipped <= 0) {
                if (stream.read() == -1) {
                    break
                } else {
                    --remaining
                }
            } else {
                remaining -= skipped
            }
        }

        // Example: asking for 10 when the stream ends after 7 bytes leaves 3 remaining, so 7 is
        // returned.
        return bytes - remaining
    }

    /**
     * Builds the final ContentInfo from the shared builder and wraps it twice, in a ValueHolder
     * and then in a ContentResult.
     */
    override fun build(): ContentResult? {
        return ContentResult(ValueHolder((value as ContentInfo.Builder).build()))
    }

    override fun setExtras(extraBinder: Bundle?) {
        ClipHelper.setExtras(value as ContentInfo.Builder, extraBinder)
    }

    override fun setLinkUri(uri: Uri?) {
        ClipHelper.setUri(value as ContentInfo.Builder, uri)
    }

    /**
     * InputStream.read yields one byte as 0..255, or -1 at the end. The end is turned into an
     * EndOfStreamException, so callers never see -1.
     */
    @Throws(IOException::class)
    override fun readShort(): Short {
        val ch: Int = (value as InputStream).read()
        if (ch == -1) {
            throw EndOfStreamException()
        }
        return ch.toShort()
    }

    override fun setFlags(flags: Int) {
        ClipHelper.setFlags(value as ContentInfo.Builder, flags)
    }

    /**
     * Holds two locks: this wrapper's monitor and the registry's ReentrantLock. The registry lock
     * is released in finally, so an exception from the editor cannot leave it held. Value must be
     * a MimeTypeRegistry, which in the code shown only getInstance stores.
     */
    @Synchronized
    fun clearPreferences() {
        val registry = value as MimeTypeRegistry
        val lock: ReentrantLock = registry.lock
        lock.lock()
        try {
            // apply queues the write and returns without waiting for it to reach storage.
            registry.preferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    /**
     * Combines two successive single-byte reads, the first as the high byte. Example: bytes 0x12
     * then 0x34 give (0x12 shl 8) or 0x34 = 0x1234 = 4660. If the stream ends after one byte, the
     * exception from the second read is thrown and that first byte is lost.
     */
    @Throws(IOException::class)
    override fun readInt(): Int {
        val ch1: Int = readShort().toInt()
        val ch2: Int = readShort().toInt()
        return ch1 shl 8 or (ch2 ushr 0)
    }

    /**
     * Value must be the map view; the error text is not used.
     */
    override fun onErrorDescription(errDesc: String) {
        (value as JalleLorMapView).TAG
    }

    /**
     * The holder must be a ClientStub whose service is a ServiceBinder, or the casts throw. The
     * parcel is written as callback binder, then 1 before the request (the usual marker that a
     * non-null parcelable follows), then the request, then a null binder, and it is sent with code
     * 2. The remote side reads fields in this order, so it must not change.
     */
    override fun subscribe(directionHolder: RemoteCallHolder?, requestHolder: ResultCallback?) {
        val client: BaseClient = directionHolder as ClientStub
        val callback = RequestCallback(requestHolder)
        val proxy: BaseProxy = client.getService() as ServiceBinder
        val request = value as ParcelableItem
        val parcel: Parcel = proxy.obtainParcel()
        ParcelHelper.writeBinder(parcel, callback)
        parcel.writeInt(1)
        request.writeToParcel(parcel, 0)
        parcel.writeStrongBinder(null)
        proxy.transact(parcel, 2)
    }

    /**
     * Value must be a CompletableTask; it is failed with the given exception, which may be null.
     */
    override fun notifyError(wrapper: TaskResult?, exception: Throwable?) {
        (value as CompletableTask).completeExceptionally(exception)
    }

    /**
     * Value must be an AppCompatHost; the flag is ignored and the menu is always closed.
     */
    override fun updateMenuItem(menu: MenuModel?, flag: Boolean) {
        (value as AppCompatHost).closeMenu(menu)
    }

    /**
     * Value must be the task list from the list constructor (code 28). This matches subclasses
     * too, unlike findInstanceOf. An empty list returns false without touching the class argument,
     * while a null class with a non-empty list throws.
     */
    fun containsInstanceOf(type: Class<*>?): Boolean {
        for (task in value as ArrayList<Task>) {
            if (type!!.isAssignableFrom(task::class.java)) {
                return true
            }
        }
        return false
    }

    /**
     * Value must be the map view. The default centre is moved to the new fix before any permission
     * check, so it updates even when location permission is missing.
     */
    override fun onLocationChanged(location: Location) {
        val mapView = value as JalleLorMapView
        mapView.TAG
        location.latitude
        location.longitude
        mapView.defaultCenter = (GeoPoint(location.latitude, location.longitude))
        // Continues if either fine or coarse location permission is granted; only when both are
        // denied does it return before touching the overlay.
        if (ContextHelper.checkSelfPermission(
                mapView.context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ContextHelper.checkSelfPermission(
                mapView.context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val mapController = mapView.mapHolder
        if (mapController != null) {
            val locationOverlay: Z0_2? = mapController.map
            if (locationOverlay != null) {
                // A null showCurrentLocation counts as true here, because only an explicit false
                // passes false to u.
                locationOverlay.u(mapView.mMapContent.showCurrentLocation != false)
            }
        }
    }

    /**
     * Value must be a CompletableTask; it is completed with the response, which may be null.
     */
    override fun onComplete(task: TaskResult?, result: CallResponse?) {
        (value as CompletableTask).complete(result)
    }

    /**
     * Value must be the CountDownLatch from the int constructor; with a count of 1, the first of
     * onNext (code 7), onCanceled or onFinalized releases waiters, and later calls have no further
     * effect.
     */
    override fun onCanceled() {
        (value as CountDownLatch).countDown()
    }

    /**
     * Releases the same latch whether or not an exception is given.
     */
    override fun onFinalized(exception: Exception?) {
        (value as CountDownLatch).countDown()
    }

    /**
     * Returns the first task whose runtime class equals the argument exactly, so subclasses are
     * not matched. It returns null when nothing matches, when the list is empty, or when the
     * argument is null.
     */
    fun findInstanceOf(type: Class<*>?): Task? {
        for (task in value as ArrayList<Task>) {
            if (task::class.java == type) {
                return task
            }
        }
        return null
    }

    /**
     * Returns true only when a quirk is present and the external-flash auto-exposure mode is
     * unavailable, either because the SDK is below 28 or because AeModes.supportedMode does not
     * return 5. Without a quirk it returns false. The log line is written on every call, whatever
     * the result.
     */
    fun needsTorchFor3aUpdate(): Boolean {
        var result = false
        val quirk = value as TorchFlashRequiredFor3aUpdateQuirk?
        if (quirk != null) {
            // 5: auto-exposure mode for an external flash, available from API 28
            val externalFlashSupported =
                Build.VERSION.SDK_INT >= 28 && AeModes.supportedMode(quirk.a, 5) == 5
            if (!externalFlashSupported) {
                result = true
            }
        }
        DebugLog.log(3, "UseFlashModeTorchFor3aUpdate")
        return result
    }

    /**
     * Only code 18 adds the fragment, which may be null and then prints as null; every other code
     * uses the default identity string.
     */
    override fun toString(): String {
        return when (type) {
            18 -> super.toString() + "{fragment=" + (value as FragmentEntry?) + "}"
            else -> super.toString()
        }
    }

    companion object {
        @JvmField
        var instance: TypedWrapper? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context?): TypedWrapper? {
            val appContext: Context = context!!.applicationContext

            // The method is already synchronized on the companion object, and this block also
            // locks the class object, so both monitors are held while the instance is built.
            synchronized(TypedWrapper::class.java) {
                if (instance == null) {
                    val wrapper = TypedWrapper(0, false)
                    val registry = MimeTypeRegistry.getInstance(appContext)
                    wrapper.value = registry
                    registry.loadSavedAccount()
                    registry.loadSavedOptions()
                    instance = wrapper
                }

                return instance
            }
        }

        @JvmStatic
        fun createAllTables(db: SQLiteWrapper) {
            db.execSql("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execSql("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)")
            db.execSql("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)")
            db.execSql("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))")
            db.execSql("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)")
            db.execSql("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)")
            db.execSql("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execSql("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)")
            db.execSql("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execSql("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execSql("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)")
            db.execSql("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execSql("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))")
            // This is Room's master table. INSERT OR REPLACE on id 42 keeps a single row holding
            // the schema identity hash and overwrites it on each run.
            db.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            db.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cf029002fffdcadf079e8d0a1c9a70ac')")
        }

        @JvmStatic
        fun validateSchema(db: SQLiteWrapper): ValidationResult {
            val _columnsDependency: HashMap<String, ColumnInfo> = HashMap<String, ColumnInfo>(2)
            // In each ColumnInfo, the second argument matches the column's place in the primary
            // key in createAllTables (0 when it is not part of it), and the boolean matches NOT
            // NULL.
            _columnsDependency.put("work_spec_id", ColumnInfo("work_spec_id", 1, 1, "TEXT", true, null))
            _columnsDependency.put(
                "prerequisite_id",
                ColumnInfo("prerequisite_id", 2, 1, "TEXT", true, null)
            )
            val _foreignKeysDependency: HashSet<ForeignKeyInfo> = HashSet<ForeignKeyInfo>(2)
            _foreignKeysDependency.add(
                ForeignKeyInfo(
                    "WorkSpec", "CASCADE", "CASCADE", Arrays.asList<String>("work_spec_id"), Arrays.asList<String>(
                        "id"
                    )
                )
            )
            _foreignKeysDependency.add(
                ForeignKeyInfo(
                    "WorkSpec", "CASCADE", "CASCADE", Arrays.asList<String>("prerequisite_id"), Arrays.asList<String>(
                        "id"
                    )
                )
            )
            val _indicesDependency: HashSet<IndexInfo> = HashSet<IndexInfo>(2)
            _indicesDependency.add(
                IndexInfo(
                    Arrays.asList<String>("work_spec_id"),
                    "index_Dependency_work_spec_id",
                    false
                )
            )
            _indicesDependency.add(
                IndexInfo(
                    Arrays.asList<String>("prerequisite_id"),
                    "index_Dependency_prerequisite_id",
                    false
                )
            )
            val _infoDependency: TableInfo = TableInfo(
                "Dependency",
                _columnsDependency,
                _foreignKeysDependency,
                _indicesDependency
            )
            // The equality check compares the expected description with the one read from the live
            // database, so any difference in columns, foreign keys or indices fails the check.
            val _existingDependency: TableInfo = TableInfo.read(db, "Dependency")
            if (!_infoDependency.equals(_existingDependency)) {
                return ValidationResult(
                    false, ("Dependency(androidx.work.impl.model.Dependency).\n"
                            + " Expected:\n" + _infoDependency + "\n"
                            + " Found:\n" + _existingDependency)
                )
            }
            // Capacity 24 matches the 24 WorkSpec columns in the CREATE statement.
            val _columnsWorkSpec: HashMap<String, ColumnInfo> = HashMap<String, ColumnInfo>(24)
            _columnsWorkSpec.put("id", ColumnInfo("id", 1, 1, "TEXT", true, null))
            _columnsWorkSpec.put("state", ColumnInfo("state", 0, 1, "INTEGER", true, null))
            _columnsWorkSpec.put(
                "worker_class_name",
                ColumnInfo("worker_class_name", 0, 1, "TEXT", true, null)
            )
            // One of three nullable WorkSpec columns, together with required_network_type and
            // content_uri_triggers; these three are marked false here, and all the others are
            // true.
            _columnsWorkSpec.put(
                "input_merger_class_name",
                ColumnInfo("input_merger_class_name", 0, 1, "TEXT", false, null)
            )
            _columnsWorkSpec.put("input", ColumnInfo("input", 0, 1, "BLOB", true, null))
            _columnsWorkSpec.put("output", ColumnInfo("output", 0, 1, "BLOB", true, null))
            _columnsWorkSpec.put(
                "initial_delay",
                ColumnInfo("initial_delay", 0, 1, "INTEGER", true, null)
            )
            _columnsWorkSpec.put(
                "interval_duration",
                ColumnInfo("interval_duration", 0, 1, "INTEGER", true, null)
            )
            _columnsWorkSpec.put(
                "flex_duration",
                ColumnInfo("flex_duration", 0, 1, "INTEGER", true, null)
            )
            _columnsWorkSpec.put(
                "run_attempt_count",
                ColumnInfo("run_attempt_count", 0, 1, "INTEGER", true, null)
            )
            _columnsWorkSpec.put(
                "backoff_policy",
                ColumnInfo("backoff_policy", 0, 1, "INTEGER", true, null)
            )
            _columnsWorkSpec.put(
                "backoff_delay_duration",
                ColumnInfo("backoff_delay_duration", 0, 1, "INTEGER", true, null)
            )
            _columnsWorkSpec.put(
                "period_start_time",
                ColumnInfo("period_start_time", 0, 1, "INTEGER", true, null)
            )
            _columnsWorkSpec.put(
                "minimum_retention_duration",
                ColumnInfo("minimum_retention_duration", 0, 1, "INTEGER", true, null)
            )
            _columnsWorkSpec.put(
                "schedule_requested_at",
                ColumnInfo("schedule_requested_at", 0, 1, "INTEGER", true, null)
            )
            _columnsWorkSpec.put(
                "run_in_foreground",
                ColumnInfo("run_in_foreground", 0, 1, "INTEGER", true, null)
            )
            _columnsWorkSpec.put(
                "required_network_type",
                ColumnInfo("required_network_type", 0, 1, "INTEGER", false, null)
            )
            _columnsWorkSpec.put(
                "requires_charging",
                ColumnInfo("requires_charging", 0, 1, "INTEGER", true, null)
            )
            _columnsWorkSpec.put(
                "requires_device_idle",
                ColumnInfo("requires_device_idle", 0, 1, "INTEGER", true, null)
            )
            _columnsWorkSpec.put(
                "requires_battery_not_low",
                ColumnInfo("requires_battery_not_low", 0, 1, "INTEGER", true, null)
            )
            _columnsWorkSpec.put(
                "requires_storage_not_low",
                ColumnInfo("requires_storage_not_low", 0, 1, "INTEGER", true, null)
            )
            _columnsWorkSpec.put(
                "trigger_content_update_delay",
                ColumnInfo("trigger_content_update_delay", 0, 1, "INTEGER", true, null)
            )
            _columnsWorkSpec.put(
                "trigger_max_content_delay",
                ColumnInfo("trigger_max_content_delay", 0, 1, "INTEGER", true, null)
            )
            _columnsWorkSpec.put(
                "content_uri_triggers",
                ColumnInfo("content_uri_triggers", 0, 1, "BLOB", false, null)
            )
            // WorkSpec references no other table, so its expected foreign key set is empty.
            val _foreignKeysWorkSpec: HashSet<ForeignKeyInfo> = HashSet<ForeignKeyInfo>(0)
            val _indicesWorkSpec: HashSet<IndexInfo> = HashSet<IndexInfo>(2)
            _indicesWorkSpec.add(
                IndexInfo(
                    Arrays.asList<String>("schedule_requested_at"),
                    "index_WorkSpec_schedule_requested_at",
                    false
                )
            )
            _indicesWorkSpec.add(
                IndexInfo(
                    Arrays.asList<String>("period_start_time"),
                    "index_WorkSpec_period_start_time",
                    false
                )
            )
            val _infoWorkSpec: TableInfo = TableInfo(
                "WorkSpec",
                _columnsWorkSpec,
                _foreignKeysWorkSpec,
                _indicesWorkSpec
            )
            val _existingWorkSpec: TableInfo = TableInfo.read(db, "WorkSpec")
            if (!_infoWorkSpec.equals(_existingWorkSpec)) {
                return ValidationResult(
                    false, ("WorkSpec(androidx.work.impl.model.WorkSpec).\n"
                            + " Expected:\n" + _infoWorkSpec + "\n"
                            + " Found:\n" + _existingWorkSpec)
                )
            }
            val _columnsWorkTag: HashMap<String, ColumnInfo> = HashMap<String, ColumnInfo>(2)
            _columnsWorkTag.put("tag", ColumnInfo("tag", 1, 1, "TEXT", true, null))
            _columnsWorkTag.put("work_spec_id", ColumnInfo("work_spec_id", 2, 1, "TEXT", true, null))
            val _foreignKeysWorkTag: HashSet<ForeignKeyInfo> = HashSet<ForeignKeyInfo>(1)
            _foreignKeysWorkTag.add(
                ForeignKeyInfo(
                    "WorkSpec", "CASCADE", "CASCADE", Arrays.asList<String>("work_spec_id"), Arrays.asList<String>(
                        "id"
                    )
                )
            )
            val _indicesWorkTag: HashSet<IndexInfo> = HashSet<IndexInfo>(1)
            _indicesWorkTag.add(
                IndexInfo(
                    Arrays.asList<String>("work_spec_id"),
                    "index_WorkTag_work_spec_id",
                    false
                )
            )
            val _infoWorkTag: TableInfo = TableInfo(
                "WorkTag",
                _columnsWorkTag,
                _foreignKeysWorkTag,
                _indicesWorkTag
            )
            val _existingWorkTag: TableInfo = TableInfo.read(db, "WorkTag")
            if (!_infoWorkTag.equals(_existingWorkTag)) {
                return ValidationResult(
                    false, ("WorkTag(androidx.work.impl.model.WorkTag).\n"
                            + " Expected:\n" + _infoWorkTag + "\n"
                            + " Found:\n" + _existingWorkTag)
                )
            }
            val _columnsSystemIdInfo: HashMap<String, ColumnInfo> = HashMap<String, ColumnInfo>(2)
            _columnsSystemIdInfo.put("work_spec_id", ColumnInfo("work_spec_id", 1, 1, "TEXT", true, null))
            _columnsSystemIdInfo.put("system_id", ColumnInfo("system_id", 0, 1, "INTEGER", true, null))
            val _foreignKeysSystemIdInfo: HashSet<ForeignKeyInfo> = HashSet<ForeignKeyInfo>(1)
            _foreignKeysSystemIdInfo.add(
                ForeignKeyInfo(
                    "WorkSpec", "CASCADE", "CASCADE", Arrays.asList<String>("work_spec_id"), Arrays.asList<String>(
                        "id"
                    )
                )
            )
            // SystemIdInfo and WorkProgress have no secondary index in createAllTables, so their
            // expected index sets are empty.
            val _indicesSystemIdInfo: HashSet<IndexInfo> = HashSet<IndexInfo>(0)
            val _infoSystemIdInfo: TableInfo = TableInfo(
                "SystemIdInfo",
                _columnsSystemIdInfo,
                _foreignKeysSystemIdInfo,
                _indicesSystemIdInfo
            )
            val _existingSystemIdInfo: TableInfo = TableInfo.read(db, "SystemIdInfo")
            if (!_infoSystemIdInfo.equals(_existingSystemIdInfo)) {
                return ValidationResult(
                    false, ("SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n"
                            + " Expected:\n" + _infoSystemIdInfo + "\n"
                            + " Found:\n" + _existingSystemIdInfo)
                )
            }
            val _columnsWorkName: HashMap<String, ColumnInfo> = HashMap<String, ColumnInfo>(2)
            _columnsWorkName.put("name", ColumnInfo("name", 1, 1, "TEXT", true, null))
            _columnsWorkName.put("work_spec_id", ColumnInfo("work_spec_id", 2, 1, "TEXT", true, null))
            val _foreignKeysWorkName: HashSet<ForeignKeyInfo> = HashSet<ForeignKeyInfo>(1)
            _foreignKeysWorkName.add(
                ForeignKeyInfo(
                    "WorkSpec", "CASCADE", "CASCADE", Arrays.asList<String>("work_spec_id"), Arrays.asList<String>(
                        "id"
                    )
                )
            )
            val _indicesWorkName: HashSet<IndexInfo> = HashSet<IndexInfo>(1)
            _indicesWorkName.add(
                IndexInfo(
                    Arrays.asList<String>("work_spec_id"),
                    "index_WorkName_work_spec_id",
                    false
                )
            )
            val _infoWorkName: TableInfo = TableInfo(
                "WorkName",
                _columnsWorkName,
                _foreignKeysWorkName,
                _indicesWorkName
            )
            val _existingWorkName: TableInfo = TableInfo.read(db, "WorkName")
            if (!_infoWorkName.equals(_existingWorkName)) {
                return ValidationResult(
                    false, ("WorkName(androidx.work.impl.model.WorkName).\n"
                            + " Expected:\n" + _infoWorkName + "\n"
                            + " Found:\n" + _existingWorkName)
                )
            }
            val _columnsWorkProgress: HashMap<String, ColumnInfo> = HashMap<String, ColumnInfo>(2)
            _columnsWorkProgress.put("work_spec_id", ColumnInfo("work_spec_id", 1, 1, "TEXT", true, null))
            _columnsWorkProgress.put("progress", ColumnInfo("progress", 0, 1, "BLOB", true, null))
            val _foreignKeysWorkProgress: HashSet<ForeignKeyInfo> = HashSet<ForeignKeyInfo>(1)
            _foreignKeysWorkProgress.add(
                ForeignKeyInfo(
                    "WorkSpec", "CASCADE", "CASCADE", Arrays.asList<String>("work_spec_id"), Arrays.asList<String>(
                        "id"
                    )
                )
            )
            val _indicesWorkProgress: HashSet<IndexInfo> = HashSet<IndexInfo>(0)
            val _infoWorkProgress: TableInfo = TableInfo(
                "WorkProgress",
                _columnsWorkProgress,
                _foreignKeysWorkProgress,
                _indicesWorkProgress
            )
            val _existingWorkProgress: TableInfo = TableInfo.read(db, "WorkProgress")
            if (!_infoWorkProgress.equals(_existingWorkProgress)) {
                return ValidationResult(
                    false, ("WorkProgress(androidx.work.impl.model.WorkProgress).\n"
                            + " Expected:\n" + _infoWorkProgress + "\n"
                            + " Found:\n" + _existingWorkProgress)
                )
            }
            // Preference has no foreign keys or indices, and long_value is nullable, matching its
            // CREATE statement.
            val _columnsPreference: HashMap<String, ColumnInfo> = HashMap<String, ColumnInfo>(2)
            _columnsPreference.put("key", ColumnInfo("key", 1, 1, "TEXT", true, null))
            _columnsPreference.put("long_value", ColumnInfo("long_value", 0, 1, "INTEGER", false, null))
            val _foreignKeysPreference: HashSet<ForeignKeyInfo> = HashSet<ForeignKeyInfo>(0)
            val _indicesPreference: HashSet<IndexInfo> = HashSet<IndexInfo>(0)
            val _infoPreference: TableInfo = TableInfo(
                "Preference",
                _columnsPreference,
                _foreignKeysPreference,
                _indicesPreference
            )
            val _existingPreference: TableInfo = TableInfo.read(db, "Preference")
            if (!_infoPreference.equals(_existingPreference)) {
                return ValidationResult(
                    false, ("Preference(androidx.work.impl.model.Preference).\n"
                            + " Expected:\n" + _infoPreference + "\n"
                            + " Found:\n" + _existingPreference)
                )
            }
            return ValidationResult(true, null)
        }

        @JvmStatic
        fun collectSimpleNames(h: TypedWrapper) {
            val names = ArrayList<String>()
            for (task in h.value as ArrayList<Task?>) {
                names.add(task!!.javaClass.getSimpleName())
            }
            // Joins the simple class names with " | ", for example "A | B" for two tasks.
            names.joinToString(" | ")
        }
    }
}
