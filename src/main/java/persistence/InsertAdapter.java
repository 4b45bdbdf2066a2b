/*
 * A subclass gives the SQL through createQuery and fills its placeholders in bind;
 * insertAndReturnId does the rest.
 */
package persistence;

import androidx.room.RoomDatabase;

import sqlitedb.SqlStatement;

/**
 * Inserts items of one entity with the insert statement it gives and binds.
 */
public abstract class InsertAdapter<T> extends SharedStatement {

    public InsertAdapter(RoomDatabase database) {
        super(database);
    }

    public abstract void bind(SqlStatement statement, T item);

    public long insertAndReturnId(T item) {
        SqlStatement stmt = acquire();
        try {
            bind(stmt, item);
            return stmt.executeInsert();
        } finally {
            // Released in finally, so a throwing bind or insert still frees the shared statement
            // for the next caller.
            release(stmt);
        }
    }
}
