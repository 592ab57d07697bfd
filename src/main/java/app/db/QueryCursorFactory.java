/*
 * Cursor factory that, for each query being run, hands the SQLiteQuery to the callback wrapped as
 * a program (kind 1) so the callback can act on it, then returns a plain SQLiteCursor over that
 * query.
 */
package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class QueryCursorFactory implements SQLiteDatabase.CursorFactory {
    public final P0.c_2 callback;

    public QueryCursorFactory(P0.c_2 callback) {
        this.callback = callback;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        SQLiteWrapper wrapper = new SQLiteWrapper(query, 1);
        this.callback.a(wrapper);
        return new SQLiteCursor(driver, editTable, query);
    }
}
