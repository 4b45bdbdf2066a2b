/*
 * Caches one statement, compiled from createQuery on first use and guarded by lock. acquire hands
 * it out when compareAndSet claims the lock and otherwise compiles a fresh one.
 */
package persistence;

import androidx.room.RoomDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

import sqlitedb.SqlStatement;

/**
 * One compiled statement reused while nobody else holds it; a second user at the same time gets a
 * fresh one.
 */
public abstract class SharedStatement {
    public final RoomDatabase database;
    public final AtomicBoolean lock = new AtomicBoolean(false);
    /**
     * volatile, so a statement compiled on one thread is seen by the next thread that claims the
     * lock.
     */
    public volatile SqlStatement statement;

    public SharedStatement(RoomDatabase database) {
        this.database = database;
    }

    public abstract String createQuery();

    public SqlStatement acquire() {
        database.assertNotMainThread();
        if (lock.compareAndSet(false, true)) {
            if (statement == null) {
                statement = database.compileStatement(createQuery());
            }
            return statement;
        }
        return database.compileStatement(createQuery());
    }

    public void release(SqlStatement released) {
        // Compared by identity: a fresh statement from a busy acquire leaves the lock as it is.
        if (released == statement) {
            lock.set(false);
        }
    }
}
