/*
 * Looks up a cursor column by name and gives its index, so callers read columns by name.
 */
package dbutil;

import android.database.Cursor;

/**
 * Cursor helpers.
 */
public final class CursorColumns {
    /**
     * Only static helpers, never instances.
     */
    private CursorColumns() {
    }

    /** The index of the named column; throws if the cursor has no such column. */
    public static int columnIndex(Cursor cursor, String name) {
        return cursor.getColumnIndexOrThrow(name);
    }
}
