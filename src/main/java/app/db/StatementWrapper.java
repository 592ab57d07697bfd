/*
 * Wraps a compiled statement; execute runs it as an update or delete and discards the affected-row
 * count.
 */
package app.db;

import android.database.sqlite.SQLiteStatement;

public final class StatementWrapper extends SQLiteWrapper {

    public final SQLiteStatement statement;

    public StatementWrapper(SQLiteStatement statement) {
        super(statement, 1);
        this.statement = statement;
    }

    public final void execute() {
        statement.executeUpdateDelete();
    }


}
