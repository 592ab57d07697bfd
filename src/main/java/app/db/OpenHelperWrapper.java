/*
 * Creates one TaskHolder lazily, at most once per instance, and guards both creation and the
 * write-ahead-logging flag with the same lock. The flag can be set before the helper exists: it is
 * stored, then applied when getOrCreateDatabase builds the helper, and forwarded directly after
 * that. Both close and S go through getOrCreateDatabase, so either call builds the helper if it
 * does not exist yet.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.gms.internal.measurement.Z0_2;

import java.io.File;

public final class OpenHelperWrapper implements P0.b_2 {
    public final Context context;
    public final String name;
    public final Z0_2 callback;
    public final boolean noBackupDir;
    public final Object lock;
    public TaskHolder database;
    public boolean writeAheadLogging;

    public OpenHelperWrapper(Context context, String name, Z0_2 callback,
                             boolean noBackupDir) {
        this.context = context;
        this.name = name;
        this.callback = callback;
        this.noBackupDir = noBackupDir;
        this.lock = new Object();
    }

    public final TaskHolder getOrCreateDatabase() {
        synchronized (this.lock) {
            if (this.database == null) {
                SQLiteWrapper[] databases = new SQLiteWrapper[1];

                // With a name and noBackupDir set, the file lives under the no-backup files
                // directory as an absolute path; otherwise the name, possibly null, is passed
                // unchanged.
                if (this.name != null && this.noBackupDir) {
                    File file = new File(this.context.getNoBackupFilesDir(),
                            this.name);
                    String filePath = file.getAbsolutePath();
                    this.database = new TaskHolder(context, filePath, databases, callback);
                }
                else {
                    this.database = new TaskHolder(context, name, databases, callback);
                }

                this.database.setWriteAheadLoggingEnabled(this.writeAheadLogging);
            }

            return this.database;
        }
    }

    @Override
    public final void close() {
        // Calling close before any access still builds the helper first, then closes it.
        Object databaseHelper = getOrCreateDatabase();
        ((SQLiteOpenHelper) databaseHelper).close();
    }


    @Override
    public final void setWriteAheadLoggingEnabled(boolean enabled) {
        synchronized (lock) {
            SQLiteOpenHelper helper = database;

            if (helper != null)
                helper.setWriteAheadLoggingEnabled(enabled);

            this.writeAheadLogging = enabled;
        }
    }


    @Override
    public final SQLiteWrapper S() {
        TaskHolder dbHelper = getOrCreateDatabase();
        return dbHelper.getWritableWrapper();
    }
}
