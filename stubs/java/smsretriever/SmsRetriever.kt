// Stand-in for play-services-auth-api-phone's internal client, its ISmsRetrieverApiService proxy and the status callback binder (internal in that library).
package smsretriever

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import callback.ResultCallback
import client.ApiClient

class SmsRetrieverClientImpl(private val service: SmsRetrieverApiService) : ApiClient() {
    fun getService(): Any = service
}

/** Sends a call to the remote service and reads back its exception, if any. */
class SmsRetrieverApiService(private val remote: IBinder) {
    fun transact(data: Parcel, code: Int) {
        val reply = Parcel.obtain()
        try {
            remote.transact(code, data, reply, 0)
            reply.readException()
        } finally {
            reply.recycle()
            data.recycle()
        }
    }
}

/** Completes the task from the status code the service sends back (0 is success). */
class SmsRetrieverCallback(private val kind: Int, private val callback: ResultCallback) : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code != 1) return super.onTransact(code, data, reply, flags)
        val status = data.readInt()
        if (status == 0) callback.setResult(null) else callback.setException(IllegalStateException("SMS retriever status $status"))
        return true
    }
}
