/*
 * Helpers and a manual run for the speed-test screen. setServer writes the server preference, and
 * title reads the action bar title, which shows the current stage. runUntil advances the app in
 * step with real time and records each title change. run goes through a full test and prints every
 * stage, and SpeedTestScreenTest reuses all three helpers with printing off.
 */
package meteor.test.and.grade.internet.connection.speed;


import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.result.SpeedTestResult;
import app.settings.AppSettings;
import meteor.test.and.grade.internet.connection.speed.database.SpeedTestDatabase;
import standin.SpeedTestServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs a speed test the way a user does, against the speed-test server stand-in on loopback: the
 * app's server setting is pointed at it, Let's Go, Agree, Start. Prints what the screen shows at
 * each stage and at the end, and the saved row; the result screen goes to target/speedtest.png.
 * Run it with {@code mvn -q test -Dtest=SpeedTestRun -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeedTestRun {

    /** Points the app's speed-test server setting at url (null: no server). */
    public static void setServer(String url) {
        // apply() updates the in-memory preferences at once and writes to disk later. A null value
        // removes the key.
        AppSettings.getInstance().getPreferences().edit().putString("pref_speed_test_server", url).apply();
    }

    public static String title(Activity activity) {
        // String.valueOf turns a missing title into "null", so equals never receives null.
        return String.valueOf(activity.getActionBar().getTitle());
    }

    /**
     * Lets the app run, idling the main looper in step with real time (the choreographer paused,
     * so the endless animations do not move the clock), until done holds or timeoutMs passes.
     * Returns the titles the screen showed; with print, prints the screen at each new title.
     */
    public static List<String> runUntil(Activity activity, BooleanSupplier done, long timeoutMs, boolean print)
            throws InterruptedException {
        // The pause is never undone here, so it lasts for the rest of the test.
        ShadowChoreographer.setPaused(true);
        List<String> titles = new ArrayList<>();
        long start = System.currentTimeMillis();
        long last = start;
        // Each pass sleeps 20 ms and then moves the looper clock by exactly the real time since
        // the previous pass. If a pass took 23 ms, the looper advances 23 ms, so app timers fire
        // roughly on time while background threads keep working.
        while (System.currentTimeMillis() - start < timeoutMs) {
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
            last = now;
            String title = title(activity);
            // A title is added only when it differs from the last one, so a stage held over many
            // passes is listed once. A return to an earlier title is listed again.
            if (titles.isEmpty() || !titles.get(titles.size() - 1).equals(title)) {
                titles.add(title);
                if (print) {
                    System.out.println("[" + (now - start) + " ms] " + title);
                    StartApp.printTexts(activity.getWindow().getDecorView());
                }
            }
            // done is tested after recording, so the title reached on the final pass is in the
            // list. With () -> false, only the timeout ends the loop.
            if (done.getAsBoolean()) {
                break;
            }
        }
        return titles;
    }

    @Test
    public void run() throws Exception {
        SpeedTestServerStandIn server = new SpeedTestServerStandIn();
        try {
            setServer(server.url());
            Activity main = StartApp.agreeToMain().get();
            System.out.println("Server: " + server.url());
            main.findViewById(R.id.btStartTest).performClick();
            String results = main.getString(R.string.speed_test_results);
            // The first call waits up to 60 seconds for the results title and prints every stage.
            // The second idles 1.5 seconds more without printing, so work posted after that title
            // settles before the final print.
            runUntil(main, () -> title(main).equals(results), 60_000, true);
            runUntil(main, () -> false, 1500, false);
            System.out.println("At the end:");
            StartApp.printTexts(main.getWindow().getDecorView());
            // Every saved row is printed, older ones included.
            for (SpeedTestResult row : SpeedTestDatabase.getInstance(main).speedTestDao().getAll()) {
                System.out.println("Saved row: " + row);
            }
            System.out.println("Stand-in: " + server.bytesSent.get() + " bytes sent, "
                    + server.bytesReceived.get() + " bytes received");
            StartApp.writePng(main, "target/speedtest.png");
            System.out.println("Result screen: target/speedtest.png");
        } finally {
            server.stop();
        }
    }
}
