/*
 * Each method forwards to the wrapped SQLiteStatement. executeInsert returns the new row id or -1
 * on failure, and executeUpdateDelete the number of rows changed. Bindings stay until cleared, so
 * a reused statement keeps earlier arguments.
 */
package sqlitedb;

import android.database.sqlite.SQLiteStatement;

/**
 * A compiled SQL statement with its arguments bound by position (from 1).
 */
public class SqlStatement {
    public final SQLiteStatement statement;

    public SqlStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public long executeInsert() {
        return statement.executeInsert();
    }
}
