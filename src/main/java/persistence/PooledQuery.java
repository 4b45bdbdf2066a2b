/*
 * Stores the SQL and an argument array sized at creation; the bind methods write into it and
 * release clears it. acquire builds a new instance on every call.
 */
package persistence;

/**
 * A query text with its arguments, bound by position (from 1).
 */
public class PooledQuery {
    public final String sql;
    public final Object[] args;

    private PooledQuery(String sql, int argCount) {
        this.sql = sql;
        this.args = new Object[argCount];
    }

    public static PooledQuery acquire(String sql, int argCount) {
        return new PooledQuery(sql, argCount);
    }

    public void bindNull(int index) {
        // The index counts from 1, so index 1 sets args[0]; an index of 0 or above the count
        // throws ArrayIndexOutOfBoundsException.
        args[index - 1] = null;
    }

    public void bindString(int index, String value) {
        args[index - 1] = value;
    }

    public void bindLong(int index, long value) {
        args[index - 1] = value;
    }

    /** Drops the bound arguments. */
    public void release() {
        java.util.Arrays.fill(args, null);
    }
}
