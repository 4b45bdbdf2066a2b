// Stand-in for AndroidX RoomDatabase: an SQLite database opened through the platform's SQLiteOpenHelper, with Room's thread checks and transaction calls.
package androidx.room;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import migration.SchemaMigration;
import sqlitedb.SqlDatabase;
import sqlitedb.SqlStatement;

public abstract class RoomDatabase {
    private SQLiteOpenHelper helper;
    private boolean allowMainThreadQueries;
    private final List<SchemaMigration> migrations = new ArrayList<>();

    /** Opens (and creates or migrates) the named database file at the given schema version. */
    protected void open(Context context, String name, int version, boolean allowMainThreadQueries,
                        SchemaMigration... migrations) {
        this.allowMainThreadQueries = allowMainThreadQueries;
        for (SchemaMigration migration : migrations) {
            this.migrations.add(migration);
        }
        helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createAllTables(new SqlDatabase(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                int at = oldVersion;
                while (at < newVersion) {
                    SchemaMigration step = null;
                    for (SchemaMigration migration : RoomDatabase.this.migrations) {
                        // When several steps start at this version, the last listed wins; Room
                        // takes the one reaching the highest version not past the target.
                        if (migration.startVersion == at && migration.endVersion <= newVersion) {
                            step = migration;
                        }
                    }
                    if (step == null) {
                        throw new IllegalStateException("No migration from version " + at + " to " + newVersion);
                    }
                    step.migrate(new SqlDatabase(db));
                    at = step.endVersion;
                }
                // Room creates no tables after migrating; it checks the migrated schema against
                // the expected one instead.
                createAllTables(new SqlDatabase(db));
            }
        };
    }

    /** Creates every table the database holds (CREATE TABLE IF NOT EXISTS ...). */
    protected abstract void createAllTables(SqlDatabase database);

    public SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    /** Runs a query with its arguments bound. */
    public Cursor query(String sql, Object[] args) {
        SQLiteDatabase db = getWritableDatabase();
        if (args.length == 0) {
            return db.rawQuery(sql, null);
        }
        return db.rawQueryWithFactory((database, driver, editTable, query) -> {
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                if (arg == null) {
                    query.bindNull(i + 1);
                } else if (arg instanceof Long) {
                    query.bindLong(i + 1, (Long) arg);
                } else if (arg instanceof Double) {
                    query.bindDouble(i + 1, (Double) arg);
                } else {
                    query.bindString(i + 1, arg.toString());
                }
            }
            return new android.database.sqlite.SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
    }

    public SqlStatement compileStatement(String sql) {
        return new SqlStatement(getWritableDatabase().compileStatement(sql));
    }

    /** Database work off the main thread unless the database allows it. */
    public void assertNotMainThread() {
        if (!allowMainThreadQueries && Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot access database on the main thread");
        }
    }

    /** This database runs no coroutine transactions. */
    public void assertNotSuspendingTransaction() {
        // Room checks here only that a suspending transaction's context is not used outside that
        // transaction, not which thread runs.
        assertNotMainThread();
    }

    /** Begins a transaction. */
    public void beginTransaction() {
        // No main-thread check here, unlike Room's beginTransaction.
        getWritableDatabase().beginTransaction();
    }

    /** Ends the transaction, committing it if it was marked successful. */
    public void endTransaction() {
        getWritableDatabase().endTransaction();
    }

    /** Marks the transaction successful. */
    public void setTransactionSuccessful() {
        getWritableDatabase().setTransactionSuccessful();
    }
}
