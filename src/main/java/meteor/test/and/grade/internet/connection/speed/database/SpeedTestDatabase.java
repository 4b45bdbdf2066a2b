/*
 * Opens the database once per process and hands out its two DAOs. getInstance creates the instance
 * on its first call, under the class lock. The constructor opens the file at version 2 with the
 * 1-to-2 app-choice migration, then builds both DAOs on this instance. createAllTables defines
 * both tables; the SpeedTestResult columns must stay in step with SpeedTestDao's insert SQL, bind
 * indices and read.
 */
package meteor.test.and.grade.internet.connection.speed.database;

import android.content.Context;

import androidx.room.RoomDatabase;

import app.choice.AppChoiceDao;
import app.choice.AppChoiceDao_Impl;
import app.choice.AppChoiceDbHelper;
import app.choice.AppChoiceMigration;
import sqlitedb.SqlDatabase;

/**
 * The app's database: the stored speed-test results and the user's chosen apps. Version 2 added
 * the app_choice table, filled from the older app-choice database by AppChoiceMigration.
 */
public class SpeedTestDatabase extends RoomDatabase {
    public static final String NAME = "speedtest_database";
    public static final int VERSION = 2;

    private static SpeedTestDatabase instance;

    private final SpeedTestDao speedTestDao;
    private final AppChoiceDao appChoiceDao;

    private SpeedTestDatabase(Context context) {
        open(context, NAME, VERSION, true,
                new AppChoiceMigration(context, 1, 2, new AppChoiceDbHelper(context)));
        // Both DAOs keep this instance and issue every statement through it.
        speedTestDao = new SpeedTestDao(this);
        appChoiceDao = new AppChoiceDao_Impl(this);
    }

    public static synchronized SpeedTestDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the long-lived instance
            // does not hold on to an activity.
            instance = new SpeedTestDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    protected void createAllTables(SqlDatabase database) {
        // IF NOT EXISTS lets this run against a file that already has the tables. Primitive fields
        // map to NOT NULL columns and string fields to nullable TEXT.
        database.execSql("CREATE TABLE IF NOT EXISTS `SpeedTestResult` ("
                + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `timeMillis` INTEGER NOT NULL, "
                + "`publicIp` TEXT, `internalIp` TEXT, `ssid` TEXT, `networkNameSim` TEXT, `operatorName` TEXT, "
                + "`networkConnectionType` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, "
                + "`minMedianLatency` INTEGER NOT NULL, `downloadSpeedTrimmed` INTEGER NOT NULL, "
                + "`uploadSpeedTrimmed` INTEGER NOT NULL, `downloadSize` INTEGER NOT NULL, `uploadSize` INTEGER NOT NULL, "
                + "`uploadTestDuration` INTEGER NOT NULL, `downloadTestDuration` INTEGER NOT NULL, "
                + "`networkTypeInt` INTEGER NOT NULL, `appsPerformanceJson` TEXT)");
        // name is the primary key, so each app appears once; position is its place in the user's
        // order.
        database.execSql("CREATE TABLE IF NOT EXISTS app_choice ('name' TEXT  PRIMARY KEY NOT NULL, 'position' INTEGER NOT NULL)");
    }

    /** The stored speed-test results. */
    public SpeedTestDao cacheDao() {
        return speedTestDao;
    }

    /** The stored speed-test results (the same DAO as cacheDao). */
    public SpeedTestDao speedTestDao() {
        return speedTestDao;
    }

    /** The user's chosen apps and their order. */
    public AppChoiceDao appChoiceDao() {
        return appChoiceDao;
    }
}
