/*
 * Implements AppChoiceDao over the app_choice table of a Room database, where each row's name and
 * position map to a CachedValue's key and value. The insert and delete each run inside their own
 * transaction and assert they are off the main thread. The lookup binds the name into a pooled
 * query and reads at most one row. The insert and delete statement holders are created once in the
 * constructor and kept for the DAO's lifetime.
 */
package app.choice;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import dbutil.CursorColumns;
import dbutil.DbQueries;
import persistence.InsertAdapter;
import persistence.PooledQuery;
import persistence.SharedStatement;
import sqlitedb.SqlStatement;

import java.util.concurrent.atomic.AtomicBoolean;

import app.result.CachedValue;

public final class AppChoiceDao_Impl implements AppChoiceDao {
    public final RoomDatabase database;
    public final InsertAdapter<CachedValue> insertionAdapter;
    public final SharedStatement deleteAdapter;

    public AppChoiceDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new InsertAdapter(database) {
            @Override
            public String createQuery() {
                // The migration creates name as the primary key, so INSERT OR REPLACE makes a
                // repeated name overwrite that row's position instead of failing.
                return "INSERT OR REPLACE INTO `app_choice` (`name`,`position`) VALUES (?,?)";
            }

            @Override
            public void bind(SqlStatement statement, Object item) {
                CachedValue cachedValue = (CachedValue) item;
                String key = cachedValue.key;
                // Placeholder 1 is the name. A null key is bound as SQL NULL rather than passed to
                // bindString.
                if (key == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, key);
                }
                statement.bindLong(2, cachedValue.value);
            }
        };
        new AtomicBoolean(false);
        this.deleteAdapter = new SharedStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM app_choice";
            }
        };
    }

    @Override
    public CachedValue findByName(String name) {
        // The pooled query is handed back in the finally block below, after the cursor is closed,
        // whether or not the read succeeds.
        PooledQuery query = PooledQuery.acquire("SELECT * FROM app_choice WHERE name= ? limit 1", 1);
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DbQueries.query(this.database, query, false, null);
        try {
            CachedValue cachedValue;
            // Columns are found by name, so the read does not depend on the column order that
            // SELECT * returns.
            int nameIndex = CursorColumns.columnIndex(cursor, "name");
            int positionIndex = CursorColumns.columnIndex(cursor, "position");
            // When no row matches, the result is null, so callers must treat null as "nothing
            // stored for this name".
            if (cursor.moveToFirst()) {
                cachedValue = new CachedValue((cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex)), cursor.getInt(positionIndex));
            } else {
                cachedValue = null;
            }
            return cachedValue;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public long insert(CachedValue cachedValue) {
        // The result is whatever id insertAndReturnId reports for the written row.
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        // endTransaction() sits in finally so it runs whether the insert succeeds or throws.
        this.database.beginTransaction();
        try {
            // setTransactionSuccessful() is reached only after the insert returns without throwing.
            long id = this.insertionAdapter.insertAndReturnId(cachedValue);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // Acquired before the assertNotMainThread() and beginTransaction() calls, so the failure path must release it.
        SqlStatement statement = this.deleteAdapter.acquire();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        // If anything fails, the transaction is ended and the statement is released before the
        // exception is rethrown. If it succeeds, the transaction is ended after the try, and the
        // statement is freed by clearing the adapter's lock directly.
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } catch (Throwable throwable) {
            this.database.endTransaction();
            this.deleteAdapter.release(statement);
            throw throwable;
        }
        this.database.endTransaction();
        // Hand the shared statement back for reuse.
        if (statement == this.deleteAdapter.statement) {
            this.deleteAdapter.lock.set(false);
        }
    }
}
