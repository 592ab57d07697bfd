/*
 * Implements several platform callback interfaces in one class: media retriever setup from an
 * asset descriptor, wall-clock time, a shared ApiService, native-library load recovery, and
 * starting the SMS retriever through a raw binder call. The methods keep no instance state;
 * getApiService shares ApiService.instance across all bridges.
 */
package app.platform

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaMetadataRetriever
import android.os.Parcel
import app.api.ApiService
import app.api.JalleLorApiFactory
import callback.ResultCallback
import client.ApiClient
import com.facebook.soloader.C_2
import com.facebook.soloader.c_2
import com.facebook.soloader.d
import com.facebook.soloader.v
import com.facebook.soloader.w_2
import com.facebook.soloader.x_2
import media.MediaTimeSource
import nativeloader.LibraryLoadRetry
import provider.LazyProvider
import result.ResultListener
import sms.SmsRetrieverStarter
import smsretriever.SmsRetrieverApiService
import smsretriever.SmsRetrieverCallback
import smsretriever.SmsRetrieverClientImpl

open class PlatformBridge() : MediaTimeSource, LibraryLoadRetry, LazyProvider, SmsRetrieverStarter, ResultListener {

    /**
     * The argument is discarded.
     */
    constructor(ignored: Any?) : this()

    override fun initialize(retriever: MediaMetadataRetriever, source: Any) {
        // The cast throws ClassCastException for any other source; offset and length limit reading
        // to the asset's slice of its file.
        val descriptor = source as AssetFileDescriptor
        retriever.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
    }

    /**
     * Wall-clock milliseconds since the epoch, which can jump if the system clock changes.
     */
    override val currentTime: Long
        get() = System.currentTimeMillis()

    /**
     * Creates the shared ApiService once. Callers on every bridge are serialized on one shared lock.
     */
    fun getApiService(context: Context, xApiKey: String): ApiService {
        var service = ApiService.instance
        if (service == null) {
            synchronized(ApiService::class.java) {
                val created = JalleLorApiFactory.createApi(xApiKey)
                // Re-read inside the lock so that only the first thread to get here publishes an
                // instance. The API built by a later thread is dropped, and it returns the
                // stored one.
                service = ApiService.instance
                if (service == null) {
                    service = ApiService(created)
                    ApiService.instance = service
                }
            }
        }
        return service!!
    }

    /**
     * Returns false unless error is a w_2 and not a v. Otherwise it calls d(2) on each source that
     * is a C_2 but not a c_2, returns false on the first exception, and returns true when all of
     * them succeed or none match.
     */
    override fun recover(error: UnsatisfiedLinkError, soSources: Array<x_2>): Boolean {
        if (error !is w_2) {
            return false
        }
        if (error is v) {
            return false
        }
        val libraryName = error.c
        error.toString()
        if (libraryName != null) {
            ", retrying for specific library ".plus(libraryName)
        }
        for (soSource in soSources) {
            if (soSource is C_2) {
                if (soSource !is c_2) {
                    try {
                        soSource.d(2)
                    } catch (e: Exception) {
                        return false
                    }
                }
            }
        }
        return true
    }

    override fun start(client: ApiClient, callback: ResultCallback) {
        val service = (client as SmsRetrieverClientImpl).getService() as SmsRetrieverApiService
        val binder = SmsRetrieverCallback(0, callback)
        val parcel = Parcel.obtain()
        // The write order forms the call's data: interface token, then a null string, then the
        // callback binder; transact sends it with code 2.
        parcel.writeInterfaceToken("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService")
        parcel.writeString(null)
        parcel.writeStrongBinder(binder)
        service.transact(parcel, 2)
    }

}
