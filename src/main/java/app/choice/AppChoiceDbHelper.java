/*
 * Opens the older SQLite database app_choice_cache at schema version 2. On first creation it makes
 * a table of the same name with untyped KEY_NAME and KEY_ORDER columns, which AppChoiceMigration
 * later reads.
 */
package app.choice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppChoiceDbHelper extends SQLiteOpenHelper {
    public AppChoiceDbHelper(Context context) {
        super(context, "app_choice_cache", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table app_choice_cache (" + "KEY_NAME" + "," + "KEY_ORDER" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
