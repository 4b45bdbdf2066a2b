/*
 * Drives the app's start-up under Robolectric with native graphics, so the window can be rendered
 * to real pixels. launch() finds the launcher activity through the package manager and takes it
 * through its start-up lifecycle. agreeToMain() builds on launch(): it clicks through the welcome
 * and agreement screens and builds each next activity from the intent the previous click recorded.
 * writePng() and printTexts() then report what a window shows. The main looper is idled after each
 * setup, so tasks posted during start-up have run before anything is inspected.
 */
package meteor.test.and.grade.internet.connection.speed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import meteor.test.and.grade.internet.connection.speed.activities.AgreementActivity;
import meteor.test.and.grade.internet.connection.speed.activities.MainActivity;
import meteor.test.and.grade.internet.connection.speed.customviews.Circle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app the way Android does: Robolectric creates the Application named in the manifest,
 * then the launcher activity is started and start-up runs; the screen is written to
 * target/start.png and the texts it shows are printed. Run it with
 * {@code mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Starts the activity that the manifest names as the launcher and lets start-up run. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Returns the manifest's MAIN/LAUNCHER intent; a package with no launcher activity gives
        // null, and the next line then throws NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException when the named class is not an Activity, so
        // buildActivity only ever receives an activity class.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create and resume, and makes it
        // visible.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Runs the main-looper tasks that are due now (in paused looper mode, delayed ones stay
        // queued), so work posted by start-up has run when launch returns.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** From the launcher through Let's Go and Agree on the agreement to the main screen, set up. */
    public static ActivityController<MainActivity> agreeToMain() throws Exception {
        Activity welcome = launch();
        // Robolectric does not start activities on a click; it records the intent, and
        // getNextStartedActivity hands it over, so the next screen is built from exactly what the
        // app sent.
        welcome.findViewById(R.id.btLetsGo).performClick();
        Activity agreement = Robolectric.buildActivity(AgreementActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        agreement.findViewById(R.id.buttonAgree).performClick();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(agreement).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        // The controller, not the activity, is returned so callers can drive MainActivity's later
        // lifecycle; get() gives the activity itself.
        return main;
    }

    /** Draws the activity's window into a PNG file. */
    public static void writePng(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Width and height come from the laid-out decor view; a window that was never laid out
        // gives 0, and createBitmap then throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        // The path is relative to the working directory; FileOutputStream throws
        // FileNotFoundException when target does not exist there.
        writePng(activity, "target/start.png");
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " (target/start.png)");
        printTexts(activity.getWindow().getDecorView());
    }

    static void printTexts(View view) {
        // A view that is not VISIBLE or is fully transparent is skipped together with its whole
        // subtree, so texts under a hidden parent are not printed either.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f) {
            return;
        }
        // Buttons are TextViews too, so their labels print; views with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof Circle) {
            System.out.println("  " + view.getContentDescription() + " circle: " + ((Circle) view).getValue());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited depth-first in child index order, so the output follows the
            // view tree.
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
