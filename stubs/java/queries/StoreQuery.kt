// Stand-in for a datatransport event-store query (R8 kind 8: the stored transport contexts).
package queries

import android.database.sqlite.SQLiteDatabase
import transportctx.EventContext

class StoreQuery(val kind: Int) {
    /** Reads every stored transport context, with its backend name and priority. */
    fun run(db: SQLiteDatabase): List<EventContext> =
        db.rawQuery("SELECT backend_name, priority FROM transport_contexts", null).use { cursor ->
            val contexts = ArrayList<EventContext>()
            while (cursor.moveToNext()) contexts.add(EventContext(cursor.getString(0), cursor.getInt(1)))
            contexts
        }
}
