/*
 * Wraps either an SQLiteDatabase or an SQLiteProgram behind one type, and kind tells which.
 * Database methods cast delegate to SQLiteDatabase and bind methods cast it to SQLiteProgram, so
 * calling the wrong family for the wrapped object throws ClassCastException; close is the only
 * method that checks kind.
 */
package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;

import java.io.Closeable;

import app.base.j_2;

public class SQLiteWrapper implements Closeable {
    public static final String[] EMPTY_ARGS = new String[0];
    /**
     * 0 means delegate is an SQLiteDatabase; every other value is treated as an SQLiteProgram.
     */
    public final int kind;
    public final SQLiteClosable delegate;

    public SQLiteWrapper(SQLiteClosable delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final void close() {
        switch (kind) {
            case 0:
                ((SQLiteDatabase) delegate).close();
                break;
            default:
                ((SQLiteProgram) delegate).close();
                break;
        }
    }

    public void beginTransaction2() {
        ((SQLiteDatabase) delegate).beginTransaction();
    }

    public void setTransactionSuccessful2() {
        ((SQLiteDatabase) delegate).setTransactionSuccessful();
    }

    public void endTransaction2() {
        ((SQLiteDatabase) delegate).endTransaction();
    }


    /**
     * The same query object supplies the SQL through g() and, through QueryCursorFactory, receives
     * the compiled query; EMPTY_ARGS is passed so no arguments are bound here.
     */
    public Cursor rawQuery(P0.c_2 query) {
        return ((SQLiteDatabase) delegate).rawQueryWithFactory(
                new QueryCursorFactory(query), query.g(), EMPTY_ARGS, null);
    }

    public void bindNull2(int index) {
        ((SQLiteProgram) delegate).bindNull(index);
    }

    public void bindLong2(int index, long value) {
        ((SQLiteProgram) delegate).bindLong(index, value);
    }

    public void bindDouble2(int index, double value) {
        ((SQLiteProgram) delegate).bindDouble(index, value);
    }

    public void bindString2(int index, String value) {
        ((SQLiteProgram) delegate).bindString(index, value);
    }

    /**
     * Takes the value before the index, the reverse of the other bind methods; bind indices start
     * at 1.
     */
    public void bindBlob2(byte[] value, int index) {
        ((SQLiteProgram) delegate).bindBlob(index, value);
    }

    public void execSql(String sql) {
        ((SQLiteDatabase) delegate).execSQL(sql);
    }

    public Cursor query(String query) {
        return rawQuery(new j_2(query, null));
    }
}
