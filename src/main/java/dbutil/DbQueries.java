/*
 * Passes a pooled query's SQL text and bound arguments to the Room database and returns the open
 * cursor it gives back.
 */
package dbutil;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;

import persistence.PooledQuery;

/**
 * Runs queries on a database.
 */
public final class DbQueries {
    /**
     * Only static use, never instances.
     */
    private DbQueries() {
    }

    /** Runs the query with its bound arguments; the caller closes the cursor. */
    public static Cursor query(RoomDatabase database, PooledQuery query, boolean maybeCopy, CancellationSignal signal) {
        return database.query(query.sql, query.args);
    }
}
