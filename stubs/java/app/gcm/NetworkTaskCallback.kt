// Stand-in for play-services-gcm's INetworkTaskCallback proxy and its trace section (play-services-gcm is not served).
package app.gcm

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Trace
import java.io.Closeable

/** Sends a task's result code to the scheduler through its binder. */
open class NetworkTaskCallback(private val remote: IBinder) : IInterface {
    override fun asBinder(): IBinder = remote

    fun sendResult(resultCode: Int) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken("com.google.android.gms.gcm.INetworkTaskCallback")
            data.writeInt(resultCode)
            remote.transact(2, data, reply, 0)
            reply.readException()
        } finally {
            reply.recycle()
            data.recycle()
        }
    }
}

/** A named trace section, open until closed. */
class TaskTrace(name: String) : Closeable {
    init {
        Trace.beginSection(name.take(127))
    }

    override fun close() = Trace.endSection()
}
