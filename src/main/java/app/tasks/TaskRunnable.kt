/*
 * A Runnable whose run branches on an integer type over six untyped fields, with each branch
 * casting the fields to the types it needs. Type 0 runs an ML task after a one-time model load and
 * completes a TaskCompletionSource unless the input task has already finished. Type 1 fills an
 * AtomicReference with conditional user properties and notifies waiters, and type 2 fetches the
 * same properties and delivers them to a listener. Type 3 runs a network task on
 * WorkManagerGcmService and reports its result, and any other type starts a Glide bitmap load. A
 * constructor whose field layout does not match its type fails with ClassCastException inside run.
 */
package app.tasks

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import androidx.work.impl.background.gcm.WorkManagerGcmService
import app.core2.ValueHolder
import app.jallelor.ui.ScreenUtils
import app.jallelor.ui.ImageLoadTarget
import app.gcm.NetworkTaskCallback
import app.gcm.TaskTrace
import com.google.android.gms.measurement.internal.AnalyticsCallback
import com.google.android.gms.measurement.internal.AnalyticsContext
import com.google.android.gms.measurement.internal.AnalyticsLogger
import com.google.android.gms.measurement.internal.ConditionalPropertyUtils
import com.google.android.gms.measurement.internal.MeasurementBridge
import com.google.android.gms.measurement.internal.MeasurementService
import app.mlerror.MlTaskException
import app.mlkit.ModelTask
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.internal.measurement.J_2
import java.io.Serializable
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CancellableContinuation

class  TaskRunnable: Runnable
{
    // Each field is Any?. Which object sits in which slot depends on type, as the casts at the top
    // of each run branch show.
    val callback: Any?
    val messenger: Any?
    val type: Int
    val data: Any?
    val tag: Any?
    val owner: Any?
    
    constructor(tag: Any?, data: Any?, callback: Any?, messenger: Any?, owner: Any?, type: Int)
    {
        // General constructor. Its parameter order is tag, data, callback, messenger, owner, type,
        // which differs from the order of the MeasurementBridge overload below.
        this.type = type
        this.tag = tag
        this.data = data
        this.callback = callback
        this.messenger = messenger
        this.owner = owner
    }

    constructor(owner: MeasurementBridge?, tag : Serializable?, data : String?, callback : Any?, messenger : Any?, type : Int)
    {
        // Overload for the measurement branches, with a MeasurementBridge as owner and the string
        // that types 1 and 2 read from data.
        this.type = type
        this.owner = owner
        this.tag = tag
        this.data = data
        this.callback = callback
        this.messenger = messenger
    }

    override fun run()
    {
        when (type)
        {
            0 ->
            {
                val mlTask : MlTaskImpl = tag as MlTaskImpl
                val input : TaskCompletionSource<*> = data as TaskCompletionSource<*>
                val modelLoader : CancellationTokenSource = callback as CancellationTokenSource
                val executor : Callable<*> = messenger as Callable<*>
                val result : TaskCompletionSource<Any?> = owner as TaskCompletionSource<Any?>
                // The input task is checked before loading, after loading and after executing.
                // Whenever it has already completed, the token source is cancelled and no result
                // is set.
                if (input.task.isComplete())
                {
                    modelLoader.cancel()
                }
                else try
                {
                    var data : Any?
                    try
                    {
                        // The model is loaded once per mlTask. The loader's zzd result is stored
                        // under the model's lock, and then the flag is set so later runs skip the
                        // load.
                        if (!(mlTask.initialized as AtomicBoolean).get())
                        {
                            val model : ModelTask = mlTask as ModelTask
                            synchronized(model) { model.loadResult = model.loader.zzd() }
                            (mlTask.initialized as AtomicBoolean).set(true)
                        }
                        if (input.task.isComplete())
                        {
                            modelLoader.cancel()
                            return
                        }
                        data = executor.call()
                    }
                    catch (exception : RuntimeException)
                    {
                        // A RuntimeException from loading or from the executor is wrapped in
                        // MlTaskException. The outer catch then receives it like any other
                        // Exception.
                        throw MlTaskException("Internal error has occurred when executing ML Kit tasks", 13, exception)
                    }
                    if (input.task.isComplete()) { modelLoader.cancel() }
                    else result.setResult(data)
                }
                catch (exception : Exception)
                {
                    // A failure reaches result.setException only while the input task is still
                    // pending; otherwise the token source is cancelled.
                    if (input.task.isComplete()) {
                        modelLoader.cancel()
                    }
                    else
                        result.setException(exception)
                }
            }
            1 ->
            {
                val holderListener: AtomicReference<Any?> = tag as AtomicReference<Any?>
                // The whole fetch runs under holderListener's monitor, and finally always
                // notifies, so a thread waiting on it wakes even after a RemoteException. When
                // there is no service or the call throws RemoteException, the reference receives
                // an empty list.
                synchronized(holderListener)
                {
                    try
                    {
                        val measurementBridge: MeasurementBridge = owner as MeasurementBridge
                        val service: MeasurementService? = measurementBridge.service
                        if (service != null)
                        {
                            if (TextUtils.isEmpty(null)) holderListener.set(service.getConditionalUserProperties(data as String?, callback as String?, messenger as AnalyticsCallback?))
                            else holderListener.set(service.getConditionalUserPropertiesForApp(null, data as String?, callback as String?))
                            // Analytics data is reset only after a successful query on a connected
                            // service.
                            measurementBridge.resetAnalyticsData()
                        }
                        else
                        {
                            val logger: AnalyticsLogger = (measurementBridge.analyticsContext as AnalyticsContext).logger
                            AnalyticsContext.checkLogger(logger)
                            logger.sink.log("(legacy) Failed to get conditional properties; not connected to service", null, data as String?, callback as String?)
                            holderListener.set(Collections.emptyList<Any>())
                        }
                    }
                    catch (localRemoteException: RemoteException)
                    {
                        val logger: AnalyticsLogger = ((owner as MeasurementBridge).analyticsContext as AnalyticsContext).logger
                        AnalyticsContext.checkLogger(logger)
                        logger.sink.log("(legacy) Failed to get conditional properties; remote exception", null, data as String?, localRemoteException)
                        holderListener.set(Collections.emptyList<Any>())
                    }
                    finally
                    {
                        (holderListener as Object).notify()
                    }
                }
            }
            2 ->
            {
                val listener: J_2? = messenger as J_2?
                val measurementCallback: AnalyticsCallback? = callback as AnalyticsCallback?
                val someValue: String? = data as String?
                val someValue2: String? = tag as String?
                val measurementBridge: MeasurementBridge = owner as MeasurementBridge
                // Starts empty, so the finally block delivers an empty list when the service is
                // missing or throws RemoteException. Only a successful query replaces it.
                var result: ArrayList<*> = ArrayList<Any>()
                val helper: AnalyticsContext = measurementBridge.analyticsContext as AnalyticsContext
                try
                {
                    val service: MeasurementService? = measurementBridge.service
                    if (service == null)
                    {
                        val logger: AnalyticsLogger = helper.logger
                        AnalyticsContext.checkLogger(logger)
                        logger.sink.logValues(someValue2, someValue, "Failed to get conditional properties; not connected to service")
                    }
                    else
                    {
                        result = ConditionalPropertyUtils.toConditionalList(service.getConditionalUserProperties(someValue2, someValue, measurementCallback))
                        measurementBridge.resetAnalyticsData()
                    }
                }
                catch (localRemoteException: RemoteException) { val logger: AnalyticsLogger = helper.logger
                    AnalyticsContext.checkLogger(logger)
                    logger.sink.log("Failed to get conditional properties; remote exception", someValue2, someValue, localRemoteException)}
                finally
                {
                    // Runs in finally, so the listener receives a result on every path, including
                    // after exceptions that are not RemoteException.
                    val analyticsEventRelay: ConditionalPropertyUtils = helper.propertyUtils
                    AnalyticsContext.checkHelper(analyticsEventRelay)
                    analyticsEventRelay.deliverResult(listener, result)
                }
            }
            3 ->
            {
                val service: WorkManagerGcmService = owner as WorkManagerGcmService
                val s: String? = tag as String?
                val task: TaskTrace = TaskTrace("nts:client:onRunTask:".plus(s))
                task.use(
                {
                    val holder = ValueHolder(data as ArrayList<*>, s)
                    // The service receives the data list together with the tag, and its integer
                    // result is passed straight to reportResult.
                    val taskResult: Int = service.onRunTask(holder)
                    this.reportResult(taskResult)
                })
            }
            else ->
            {
                // Glide loads the string in data into the ImageLoadTarget with disk caching off.
                // Any throw while building or starting the request resumes the continuation with
                // null through resumeOnce, which uses the AtomicBoolean resume.
                val holder: CancellableContinuation<Bitmap?> = owner as CancellableContinuation<Bitmap?>
                val resume: AtomicBoolean = messenger as AtomicBoolean
                try
                {
                    val request = Glide.with(tag as Context).asBitmap()
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    val model = data as String?
                    val modelRequest = request.load(model)
                    modelRequest.into(callback as ImageLoadTarget)
                }
                catch (exception: IllegalArgumentException) { ScreenUtils.resumeOnce(resume, holder, null) }
                catch (error: Throwable) { ScreenUtils.resumeOnce(resume, holder, null) }
            }
        }
    }

    // Runs under the lock on the service's c field. When z.g returns false for the tag and y's
    // class name, the result goes out through the Messenger if one is set and through
    // NetworkTaskCallback.sendResult otherwise. When z.g returns true, nothing is sent.
    fun reportResult(resultCode: Int)
    {
        synchronized((owner as WorkManagerGcmService).c)
        {
            try
            {
                if (!((owner as WorkManagerGcmService).z.g(tag as String?, (owner as WorkManagerGcmService as WorkManagerGcmService).y.className)))
                {
                    val replyMessenger = messenger as Messenger?
                    if (replyMessenger != null)
                    {
                        // The reply message carries what set to 3, arg1 set to the result code,
                        // and a Bundle holding the component and the tag.
                        val msg_mapMsg = Message.obtain()
                        msg_mapMsg.what = 3
                        msg_mapMsg.arg1 = resultCode
                        val msg_mapData = Bundle()
                        msg_mapData.putParcelable("component", (owner as WorkManagerGcmService).y)
                        msg_mapData.putString("tag", tag as String?)
                        msg_mapMsg.data = msg_mapData
                        replyMessenger.send(msg_mapMsg)
                    }
                    else (callback as NetworkTaskCallback).sendResult(resultCode)
                }
            }
            catch (exception : RemoteException)
            {
                // Calling toString on a null tag gives the text null, which is not empty, so the
                // error is also logged when the tag is null.
                val someStr = (tag as String?).toString()
                if (someStr.isNotEmpty()) Log.e("TaskRunnable", "Error reporting result of operation to scheduler for ".plus(someStr), exception)
            }
            finally
            {
                (owner as WorkManagerGcmService).z.e(tag as String?, (owner as WorkManagerGcmService as WorkManagerGcmService).y.className)
                // The z.e call runs on every outcome. The service stops itself with v only when
                // there is no Messenger and z.f returns false for y's class name.
                if (messenger == null && !((owner as WorkManagerGcmService).z.f((owner as WorkManagerGcmService as WorkManagerGcmService).y.className))) (owner as WorkManagerGcmService).stopSelf((owner as WorkManagerGcmService as WorkManagerGcmService).v)
            }
        }
    }

    // Builds a type 3 runnable that reports through a NetworkTaskCallback. A matching local
    // interface from queryLocalInterface is used as it is; otherwise the binder is wrapped.
    // messenger is null, so reportResult takes the callback path and may stop the service. extras
    // and timestamp are not stored.
    constructor(owner : WorkManagerGcmService?, tag : String?, callback : IBinder?, extras : Bundle?, timestamp : Long, data : ArrayList<*>?)
    {
        this.type = 3
        this.owner = owner
        this.tag = tag
        this.callback = if (callback == null) null else
        {
            val localInterface: IInterface? = callback.queryLocalInterface("com.google.android.gms.gcm.INetworkTaskCallback")
            if (localInterface is NetworkTaskCallback) localInterface else NetworkTaskCallback(callback)
        }
        this.data = data
        this.messenger = null
    }

    // Builds a type 3 runnable that replies through the given Messenger, with callback set to
    // null. extras and timestamp are not stored.
    constructor(owner : WorkManagerGcmService?, tag : String?, messenger : Messenger?, extras : Bundle?, timestamp : Long, data : ArrayList<*>?)
    {
        this.type = 3
        this.owner = owner
        this.tag = tag
        this.messenger = messenger
        this.data = data
        this.callback = null
    }
}
