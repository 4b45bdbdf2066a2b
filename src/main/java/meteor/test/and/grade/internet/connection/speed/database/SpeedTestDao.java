/*
 * Reads and writes the SpeedTestResult table with hand-written SQL. Inserts go through an
 * InsertAdapter that reuses one compiled statement. Reads go through queryLong for single numbers
 * and queryResults for rows, which read maps to SpeedTestResult by column name. Updates and
 * deletes compile a statement and run it in a transaction through executeInTransaction. Every
 * operation first calls the database's assertNotSuspendingTransaction, and inserts also call
 * assertNotMainThread through SharedStatement.acquire.
 */
package meteor.test.and.grade.internet.connection.speed.database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.choice.CacheDao;
import app.result.SpeedTestResult;
import dbutil.CursorColumns;
import dbutil.DbQueries;
import persistence.InsertAdapter;
import persistence.PooledQuery;
import sqlitedb.SqlStatement;

/**
 * The stored speed-test results, one row per result, newest time last.
 */
public class SpeedTestDao implements CacheDao {
    private final SpeedTestDatabase database;
    private final InsertAdapter<SpeedTestResult> insertAdapter;

    /**
     * Package-private: SpeedTestDatabase builds the one DAO and passes itself in.
     */
    SpeedTestDao(SpeedTestDatabase database) {
        this.database = database;
        this.insertAdapter = new InsertAdapter<SpeedTestResult>(database) {
            @Override
            public String createQuery() {
                // The column list leaves out id, so AUTOINCREMENT assigns it. The 19 placeholders
                // are bound by position in bind below, so a column added here needs a matching
                // bind index and a matching line in read.
                return "INSERT INTO `SpeedTestResult` (`name`,`timeMillis`,`publicIp`,`internalIp`,`ssid`,"
                        + "`networkNameSim`,`operatorName`,`networkConnectionType`,`latitude`,`longitude`,"
                        + "`minMedianLatency`,`downloadSpeedTrimmed`,`uploadSpeedTrimmed`,`downloadSize`,"
                        + "`uploadSize`,`uploadTestDuration`,`downloadTestDuration`,`networkTypeInt`,"
                        + "`appsPerformanceJson`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SqlStatement statement, SpeedTestResult item) {
                // Indices follow the column order of createQuery, from 1 for name to 19 for
                // appsPerformanceJson. Nullable strings go through bindText; the other fields are
                // primitives and fill the NOT NULL columns.
                bindText(statement, 1, item.name);
                statement.bindLong(2, item.timeMillis);
                bindText(statement, 3, item.publicIp);
                bindText(statement, 4, item.internalIp);
                bindText(statement, 5, item.ssid);
                bindText(statement, 6, item.networkNameSim);
                bindText(statement, 7, item.operatorName);
                statement.bindLong(8, item.networkConnectionType);
                statement.bindDouble(9, item.latitude);
                statement.bindDouble(10, item.longitude);
                statement.bindLong(11, item.minMedianLatency);
                statement.bindLong(12, item.downloadSpeedTrimmed);
                statement.bindLong(13, item.uploadSpeedTrimmed);
                statement.bindLong(14, item.downloadSize);
                statement.bindLong(15, item.uploadSize);
                statement.bindLong(16, item.uploadTestDuration);
                statement.bindLong(17, item.downloadTestDuration);
                statement.bindLong(18, item.networkTypeInt);
                bindText(statement, 19, item.appsPerformanceJson);
            }
        };
    }

    private static void bindText(SqlStatement statement, int index, String value) {
        // A null string is bound as SQL NULL, so the column reads back as null through text().
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    private long queryLong(String sql) {
        database.assertNotSuspendingTransaction();
        PooledQuery query = PooledQuery.acquire(sql, 0);
        Cursor cursor = DbQueries.query(database, query, false, null);
        try {
            // Gives the first column of the first row, or 0 when there is no row or the value is
            // NULL. For example, on an empty table SELECT MIN(id) yields one NULL row and lastId's
            // LIMIT 1 query yields no row; both give 0.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : 0L;
        } finally {
            // Closed and released in finally, so an exception while reading still frees both.
            cursor.close();
            query.release();
        }
    }

    private List<SpeedTestResult> queryResults(String sql, Long arg) {
        database.assertNotSuspendingTransaction();
        // The argument count must match the placeholders: one when arg is given, none otherwise.
        PooledQuery query = PooledQuery.acquire(sql, arg == null ? 0 : 1);
        if (arg != null) {
            query.bindLong(1, arg);
        }
        Cursor cursor = DbQueries.query(database, query, false, null);
        try {
            List<SpeedTestResult> results = new ArrayList<>();
            // moveToNext from before the first row visits each row once; no rows give an empty
            // list, never null.
            while (cursor.moveToNext()) {
                results.add(read(cursor));
            }
            return results;
        } finally {
            cursor.close();
            query.release();
        }
    }

    private SpeedTestResult queryOne(String sql, Long arg) {
        List<SpeedTestResult> results = queryResults(sql, arg);
        // Null when nothing matched; otherwise the first row in the query's own order.
        return results.isEmpty() ? null : results.get(0);
    }

    private static SpeedTestResult read(Cursor cursor) {
        SpeedTestResult result = new SpeedTestResult();
        // Every column is looked up by name, so the column order of SELECT * does not matter.
        result.id = cursor.getLong(CursorColumns.columnIndex(cursor, "id"));
        result.name = text(cursor, "name");
        result.timeMillis = cursor.getLong(CursorColumns.columnIndex(cursor, "timeMillis"));
        result.publicIp = text(cursor, "publicIp");
        result.internalIp = text(cursor, "internalIp");
        result.ssid = text(cursor, "ssid");
        result.networkNameSim = text(cursor, "networkNameSim");
        result.operatorName = text(cursor, "operatorName");
        result.networkConnectionType = cursor.getInt(CursorColumns.columnIndex(cursor, "networkConnectionType"));
        result.latitude = cursor.getDouble(CursorColumns.columnIndex(cursor, "latitude"));
        result.longitude = cursor.getDouble(CursorColumns.columnIndex(cursor, "longitude"));
        result.minMedianLatency = cursor.getLong(CursorColumns.columnIndex(cursor, "minMedianLatency"));
        result.downloadSpeedTrimmed = cursor.getLong(CursorColumns.columnIndex(cursor, "downloadSpeedTrimmed"));
        result.uploadSpeedTrimmed = cursor.getLong(CursorColumns.columnIndex(cursor, "uploadSpeedTrimmed"));
        result.downloadSize = cursor.getLong(CursorColumns.columnIndex(cursor, "downloadSize"));
        result.uploadSize = cursor.getLong(CursorColumns.columnIndex(cursor, "uploadSize"));
        result.uploadTestDuration = cursor.getLong(CursorColumns.columnIndex(cursor, "uploadTestDuration"));
        result.downloadTestDuration = cursor.getLong(CursorColumns.columnIndex(cursor, "downloadTestDuration"));
        result.networkTypeInt = cursor.getInt(CursorColumns.columnIndex(cursor, "networkTypeInt"));
        result.appsPerformanceJson = text(cursor, "appsPerformanceJson");
        return result;
    }

    private static String text(Cursor cursor, String column) {
        int index = CursorColumns.columnIndex(cursor, column);
        // A NULL column comes back as null instead of going through getString.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    private int update(String sql, String text, long id) {
        database.assertNotSuspendingTransaction();
        // The SQL must take the new text as placeholder 1 and the id as placeholder 2. The result
        // is the number of rows changed, 0 when no row has that id.
        SqlStatement statement = database.compileStatement(sql);
        bindText(statement, 1, text);
        statement.bindLong(2, id);
        return executeInTransaction(statement);
    }

    private int executeInTransaction(SqlStatement statement) {
        // The change commits only if setTransactionSuccessful runs before endTransaction; an
        // exception from the update skips it, so the transaction is rolled back.
        database.beginTransaction();
        try {
            int count = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return count;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long firstId() {
        return queryLong("SELECT MIN(id) FROM SpeedTestResult");
    }

    /** The id of the row stored last. */
    @Override
    public long lastId() {
        // Same number as maxId, by another query; 0 when the table is empty.
        return queryLong("SELECT id FROM SpeedTestResult ORDER BY id DESC LIMIT 1");
    }

    @Override
    public long insertItem(SpeedTestResult result) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The new row's id as assigned by AUTOINCREMENT; the transaction commits only when the
            // insert returns without throwing.
            long id = insertAdapter.insertAndReturnId(result);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    /** Stores the result's apps-performance JSON text (the text the share screen builds). */
    @Override
    public void updateName(long id, String newNameStr) {
        update("UPDATE SpeedTestResult SET appsPerformanceJson = ? WHERE id = ?", newNameStr, id);
    }

    @Override
    public int deleteItem(SpeedTestResult result) {
        database.assertNotSuspendingTransaction();
        SqlStatement statement = database.compileStatement("DELETE FROM SpeedTestResult WHERE id = ?");
        // Only the id is used; the result's other fields do not matter.
        statement.bindLong(1, result.id);
        return executeInTransaction(statement);
    }

    @Override
    public long maxId() {
        return queryLong("SELECT MAX(id) FROM SpeedTestResult");
    }

    @Override
    public long getCount() {
        // COUNT(*) always returns one row, so 0 here means an empty table.
        return queryLong("SELECT COUNT(*) FROM SpeedTestResult");
    }

    /** Renames the result; returns the number of rows changed. */
    @Override
    public int updateNameById(long id, String newNameStr) {
        return update("UPDATE SpeedTestResult SET name = ? WHERE id = ?", newNameStr, id);
    }

    @Override
    public SpeedTestResult findById(long id) {
        // Null when no row has that id.
        return queryOne("SELECT * FROM SpeedTestResult WHERE id = ?", id);
    }

    /** The results from the given id on, in id order. */
    @Override
    public List<SpeedTestResult> findAllFrom(long id) {
        return queryResults("SELECT * FROM SpeedTestResult WHERE id >= ? ORDER BY id", id);
    }

    @Override
    public SpeedTestResult last() {
        // Highest id, which is the row inserted last; latest() orders by timeMillis instead and
        // can give another row when times are out of insert order.
        return queryOne("SELECT * FROM SpeedTestResult ORDER BY id DESC LIMIT 1", null);
    }

    @Override
    public SpeedTestResult first() {
        return queryOne("SELECT * FROM SpeedTestResult ORDER BY id ASC LIMIT 1", null);
    }

    /** The result with the newest time. */
    @Override
    public SpeedTestResult latest() {
        return queryOne("SELECT * FROM SpeedTestResult ORDER BY timeMillis DESC LIMIT 1", null);
    }

    /** Every stored result, newest first. */
    public List<SpeedTestResult> getAll() {
        return queryResults("SELECT * FROM SpeedTestResult ORDER BY timeMillis DESC", null);
    }

    /** The results stored at or after the given time. */
    public List<SpeedTestResult> getTestsSince(long timeMillis) {
        // No ORDER BY, so the order of the list is whatever the database returns; a caller that
        // needs an order must sort it.
        return queryResults("SELECT * FROM SpeedTestResult WHERE timeMillis >= ?", timeMillis);
    }
}
