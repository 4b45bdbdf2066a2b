/*
 * A schema migration that creates the app_choice table and fills it from the older
 * app_choice_cache database, opened through AppChoiceDbHelper. It reads names in KEY_ORDER order
 * and inserts each non-empty name with its list index as the position. Last, it deletes the old
 * database.
 */
package app.choice;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.appcompat.R$style;

import migration.SchemaMigration;
import sqlitedb.SqlDatabase;

import java.util.ArrayList;
import java.util.Objects;

public class AppChoiceMigration extends SchemaMigration {
    public AppChoiceDbHelper cacheHelper;
    public final Context context;

    public AppChoiceMigration(Context context, int fromVersion, int toVersion, AppChoiceDbHelper cacheHelper) {
        super(fromVersion, toVersion);
        this.context = context;
        this.cacheHelper = cacheHelper;
    }

    // Copies the entries of the legacy cache database into app_choice, then deletes that database.
    @Override
    public void migrate(SqlDatabase database) {
        database.toString();
        database.execSql("CREATE TABLE IF NOT EXISTS app_choice ('name' TEXT  PRIMARY KEY NOT NULL, 'position' INTEGER NOT NULL)");
        AppChoiceDbHelper helper = this.cacheHelper;
        Objects.requireNonNull(helper);
        ArrayList names = new ArrayList();
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        // A read error is caught, so names gathered before it are still migrated. The cursor and
        // the helper database are closed in every case.
        Cursor cursor = writableDatabase.rawQuery("select * from app_choice_cache order by KEY_ORDER ", null);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                names.add(cursor.getString(cursor.getColumnIndex("KEY_NAME")));
                cursor.moveToNext();
            }
        } catch (Exception exception) {
            R$style.f("AppChoiceCache", exception);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            writableDatabase.close();
        }
        names.toString();
        if (!names.isEmpty()) {
            int i = 0;
            // The position is the index in the ordered list, counted before empty names are
            // skipped, so positions can have gaps. For example, names [a, "", b] become a at 0 and
            // b at 2.
            while (i < names.size()) {
                String name = (String) names.get(i);
                if (!TextUtils.isEmpty(name)) {
                    // sqlEscapeString wraps the name in quotes and doubles any single quotes
                    // inside it, so a name such as O'Neil is stored intact.
                    database.execSql("INSERT INTO app_choice (name, position) VALUES (" + DatabaseUtils.sqlEscapeString(name) + ",'" + i + "')");
                }
                i++;
            }
        }
        this.context.deleteDatabase("app_choice_cache");
    }
}
