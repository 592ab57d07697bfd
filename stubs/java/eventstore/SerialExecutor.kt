// Stand-in for datatransport's SQLiteEventStore (transport-runtime is not in this build): the event database with its clock and settings.
package eventstore

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import queries.StoreQuery

fun interface Clock {
    fun getTime(): Long
}

class StoreConfig(val cleanupAgeMillis: Long)

class SerialExecutor(val clock: Clock, val config: StoreConfig, private val helper: SQLiteOpenHelper) {
    fun getDatabase(): SQLiteDatabase = helper.writableDatabase

    fun runQuery(query: StoreQuery): Any? = query.run(getDatabase())
}
