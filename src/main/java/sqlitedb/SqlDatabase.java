/*
 * Hands SQL straight to SQLiteDatabase.execSQL, which runs one statement without a result and
 * throws SQLException on failure.
 */
package sqlitedb;

import android.database.sqlite.SQLiteDatabase;

/**
 * The database handed to schema migrations.
 */
public class SqlDatabase {
    public final SQLiteDatabase database;

    public SqlDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSql(String sql) {
        database.execSQL(sql);
    }
}
