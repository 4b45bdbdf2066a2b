package meteor.test.and.grade.internet.connection.speed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.result.SpeedTestResult;
import app.settings.AppSettings;
import meteor.test.and.grade.internet.connection.speed.activities.AgreementActivity;
import meteor.test.and.grade.internet.connection.speed.activities.MainActivity;
import meteor.test.and.grade.internet.connection.speed.customviews.Circle;
import meteor.test.and.grade.internet.connection.speed.database.SpeedTestDatabase;
import standin.SpeedTestServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        AppSettings.getInstance().getPreferences().edit().putString("pref_speed_test_server", url).apply();
    }

    /** From the launcher through Let's Go and the agreement to the main screen. */
    public static Activity openMainScreen() throws Exception {
        Activity welcome = StartApp.launch();
        welcome.findViewById(R.id.btLetsGo).performClick();
        Activity agreement = Robolectric.buildActivity(AgreementActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        agreement.findViewById(R.id.buttonAgree).performClick();
        Activity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(agreement).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    public static String title(Activity activity) {
        return String.valueOf(activity.getActionBar().getTitle());
    }

    /**
     * Lets the app run, idling the main looper in step with real time (the choreographer paused,
     * so the endless animations do not move the clock), until done holds or timeoutMs passes.
     * Returns the titles the screen showed; with print, prints the screen at each new title.
     */
    public static List<String> runUntil(Activity activity, BooleanSupplier done, long timeoutMs, boolean print)
            throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        List<String> titles = new ArrayList<>();
        long start = System.currentTimeMillis();
        long last = start;
        while (System.currentTimeMillis() - start < timeoutMs) {
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
            last = now;
            String title = title(activity);
            if (titles.isEmpty() || !titles.get(titles.size() - 1).equals(title)) {
                titles.add(title);
                if (print) {
                    System.out.println("[" + (now - start) + " ms] " + title);
                    printTexts(activity.getWindow().getDecorView());
                }
            }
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
            Activity main = openMainScreen();
            System.out.println("Server: " + server.url());
            main.findViewById(R.id.btStartTest).performClick();
            String results = main.getString(R.string.speed_test_results);
            runUntil(main, () -> title(main).equals(results), 60_000, true);
            runUntil(main, () -> false, 1500, false);
            System.out.println("At the end:");
            printTexts(main.getWindow().getDecorView());
            for (SpeedTestResult row : SpeedTestDatabase.getInstance(main).speedTestDao().getAll()) {
                System.out.println("Saved row: " + row);
            }
            System.out.println("Stand-in: " + server.bytesSent.get() + " bytes sent, "
                    + server.bytesReceived.get() + " bytes received");
            View root = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/speedtest.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Result screen: target/speedtest.png");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof Circle) {
            System.out.println("  " + view.getContentDescription() + " circle: " + ((Circle) view).getValue());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
