/*
 * Handles a corrupted SQLite database by finding the wrapper registered for it in the shared
 * databases array, closing it, and passing each affected file path to Z0_2.g. If the database is
 * already closed, it is not closed again and only its own path is passed on.
 */
package app.db;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Pair;

import com.google.android.gms.internal.measurement.Z0_2;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public final class CorruptionHandler implements DatabaseErrorHandler {
    public final Z0_2 fileDeleter;
    public final SQLiteWrapper[] databases;

    public CorruptionHandler(Z0_2 fileDeleter, SQLiteWrapper[] databases) {
        this.fileDeleter = fileDeleter;
        this.databases = databases;
    }

    @Override
    public final void onCorruption(SQLiteDatabase sqLiteDatabase) {
        SQLiteWrapper databasePair = TaskHolder.getWrapper(databases, sqLiteDatabase);
        // getClass() throws NullPointerException here if fileDeleter is null, before any state is
        // touched.
        fileDeleter.getClass();
        ((SQLiteDatabase) databasePair.delegate).getPath();
        SQLiteDatabase database = (SQLiteDatabase) databasePair.delegate;
        if (!database.isOpen()) {
            Z0_2.g(database.getPath());
            return;
        }

        // Closes the database, then deletes its files and those of any attached databases
        List<Pair<String, String>> attachedDbs = null;
        try {
            try {
                // Read before closing because the list must come from an open database; if this
                // throws, attachedDbs stays null and only the main path is passed on.
                attachedDbs = database.getAttachedDbs();
            } catch (SQLiteException e) {
            }
            try {
                ((Closeable) databasePair).close();
            } catch (IOException e) {
            }
        } finally {
            if (attachedDbs != null) {
                for (Pair<String, String> p : attachedDbs) {
                    Z0_2.g((String) p.second);
                }
            }
            else {
                Z0_2.g(database.getPath());
            }
        }
    }
}
