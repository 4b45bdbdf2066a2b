/*
 * Reaches MainActivity through the agreement flow, then drives permission answers, the Start
 * button, the history list with the rating prompt, and the settings monster toggle.
 * answerPermissionRequest calls onRequestPermissionsResult with request code 1 and one result for
 * all three permissions. showsText searches the visible view tree for an exact text, and
 * SpeedTestScreenTest reuses it. store inserts a bare result with a timestamp and keeps the
 * generated id.
 */
package meteor.test.and.grade.internet.connection.speed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.util.concurrent.TimeUnit;

import app.result.SpeedTestResult;
import app.settings.AppSettings;
import dialog.InfoDialog;
import meteor.test.and.grade.internet.connection.speed.activities.MainActivity;
import meteor.test.and.grade.internet.connection.speed.activities.SettingsActivity;
import meteor.test.and.grade.internet.connection.speed.database.SpeedTestDao;
import meteor.test.and.grade.internet.connection.speed.database.SpeedTestDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's permission, history, rating and settings paths, reached through the agreement flow. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The order matters, because the second test compares the requested names with
     * assertArrayEquals.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    /**
     * Gives 86,400,000 ms. The L makes products such as 5 * DAY (432,000,000) long values.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static void answerPermissionRequest(MainActivity main, int result) {
        // Request code 1 is the one the activity's own request carries, as the second test
        // asserts.
        main.onRequestPermissionsResult(1, PERMISSIONS, new int[]{result, result, result});
    }

    static boolean showsText(View view, String text) {
        // A view that is not visible ends the search for its whole subtree, even when a child is
        // marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contentEquals compares the characters with the view's CharSequence, so styling is
        // ignored. A partial match does not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static SpeedTestResult store(SpeedTestDao dao, long timeMillis) {
        SpeedTestResult result = new SpeedTestResult();
        result.timeMillis = timeMillis;
        // The id returned by insertItem is kept so that the row can later be found by findById.
        result.id = dao.insertItem(result);
        return result;
    }

    @Test
    public void withThePermissionsHeldStartRunsTheTestAndTheMapAnswerCountsAsGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MainActivity main = StartApp.agreeToMain().get();
        View root = main.getWindow().getDecorView();
        String pleaseAllow = main.getString(R.string.please_grant_location_permission);

        // With the permissions already held, a granted answer must not show the please-allow text.
        // Start must then begin the test at once: the card's button text disappears and the Start
        // button is GONE.
        answerPermissionRequest(main, PackageManager.PERMISSION_GRANTED);
        assertFalse(showsText(root, pleaseAllow));
        main.findViewById(R.id.btStartTest).performClick();
        assertFalse(showsText(root, main.getString(R.string.speed_test_dialog_button_text)));
        assertEquals(View.GONE, main.findViewById(R.id.btStartTest).getVisibility());

        // The shadow's permissions are revoked before the denied answer, so the please-allow text
        // appears.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        answerPermissionRequest(main, PackageManager.PERMISSION_DENIED);
        assertTrue(showsText(root, pleaseAllow));
    }

    @Test
    public void aNewUserSeesTheLocationCardWhoseButtonAsksForThePermissionsAndThenStartRunsTheTest() throws Exception {
        MainActivity main = StartApp.agreeToMain().get();
        // With no permissions granted, the location card and its button text are visible right
        // after the agreement.
        assertTrue(showsText(main.getWindow().getDecorView(), main.getString(R.string.speed_test_dialog_button_text)));

        main.speedTestFragment.getMonsterDialog().okButton.performClick();
        // Robolectric records the system permission request as an activity started for result,
        // with the names under EXTRA_REQUEST_PERMISSIONS_NAMES.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        main.findViewById(R.id.btStartTest).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.btStartTest).getVisibility());
    }

    @Test
    public void historyDeleteWorksAfterPauseAndResumeAndTheRatingPromptWaitsSevenDaysAfterTheLastAsk() throws Exception {
        SpeedTestDao dao = SpeedTestDatabase.getInstance(RuntimeEnvironment.getApplication()).cacheDao();
        long now = System.currentTimeMillis();
        // Four rows five days old plus one row from now give five stored rows before the activity
        // starts.
        for (int i = 0; i < 4; i++) {
            store(dao, now - 5 * DAY);
        }
        SpeedTestResult latest = store(dao, now);
        ActivityController<MainActivity> controller = StartApp.agreeToMain();
        MainActivity main = controller.get();

        // Dialogs are compared by identity. After onItemAdded and 600 ms of looper time, a new
        // InfoDialog (the rating prompt) must replace this one.
        InfoDialog shown = main.infoDialog;
        main.onItemAdded(latest);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertNotSame(shown, main.infoDialog);
        shown = main.infoDialog;

        // The pause and resume round trip comes before the history tab is used, so delete is
        // checked after a lifecycle change.
        controller.pause().resume();
        TabLayout tabs = main.findViewById(R.id.tabs);
        tabs.getTabAt(3).view.performClick();
        ShadowLooper.idleMainLooper();
        View history = main.findViewById(R.id.historyList);
        ((ViewGroup) history).getChildAt(0).findViewById(R.id.btHistoryDelete).performClick();
        assertNull(dao.findById(latest.id));
        assertEquals(4, ((ListView) history).getAdapter().getCount());

        // A row from four days ago arrives soon after the prompt was asked. Within the seven-day
        // wait no new dialog is made, so the reference stays the same.
        main.onItemAdded(store(dao, now - 4 * DAY));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertSame(shown, main.infoDialog);
    }

    @Test
    public void tappingTheMonsterLabelInSettingsTogglesTheMonsterOnce() throws Exception {
        // Only the agreement's side effects are needed here; the returned controller is dropped.
        StartApp.agreeToMain();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        boolean wasOn = AppSettings.getInstance().isMonsterEnabled();
        // The log is cleared so the count sees only this click. Exactly one monster_visibility
        // entry shows the click is handled once.
        ShadowLog.clear();

        settings.findViewById(R.id.tvMonsterVisibility).performClick();
        assertEquals(!wasOn, AppSettings.getInstance().isMonsterEnabled());
        assertEquals(1, ShadowLog.getLogsForTag("Analytics").stream().filter(log -> log.msg.startsWith("monster_visibility")).count());
    }
}
