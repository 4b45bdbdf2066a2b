/*
 * Checks that switching data collection off in settings stops the SDK and that agreeing again
 * restarts it. After the first report, dataCollectionSwitch opens SettingsActivity, clicks the
 * data-collection entry and builds SettingsDataCollectionActivity from the recorded intent. After
 * the switch is turned off, settle gives the stop time to finish before the asserts. Turning the
 * switch on opens a dialog whose Agree button brings back runs, receivers and location updates,
 * shown by a second report.
 */
package meteor.test.and.grade.internet.connection.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.CompoundButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.config.model.TaskInfo;
import app.sdk.SdkSession;
import meteor.test.and.grade.internet.connection.speed.activities.SettingsActivity;
import meteor.test.and.grade.internet.connection.speed.activities.SettingsDataCollectionActivity;

/** Settings → Data collection off stops the SDK's work and its location updates; agreeing again starts them anew. */
@RunWith(RobolectricTestRunner.class)
public class SdkConsentTest {

    @After
    public void stop() {
        StartSdk.stopStandIns();
    }

    private static CompoundButton dataCollectionSwitch() {
        // Fresh activities are built on every call, so on the second call the switch's state comes
        // from what the first click stored.
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tvDataCollectionSettings).performClick();
        // Robolectric records the started intent instead of launching the activity, so the intent
        // is taken from the shadow and built by hand.
        Intent next = shadowOf(settings).getNextStartedActivity();
        Activity dataCollection = Robolectric.buildActivity(SettingsDataCollectionActivity.class, next).setup().get();
        return dataCollection.findViewById(R.id.swDataCollection);
    }

    /** Waits (with the main looper's clock running) until the SDK's start or stop has been done. */
    private static void settle() throws InterruptedException {
        // Twenty passes of idling plus 50 ms of sleep give about one second for work on other
        // threads to finish and post back.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void withdrawingConsentStopsRunsSchedulesReceiversAndLocationAndAgreeingAgainStartsThem() throws Exception {
        // Fine location is granted first, so location listeners exist for the assert after the
        // first report.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        StartSdk.standIns();
        StartApp.agreeToMain();
        assertEquals(1, StartSdk.awaitReports(1, 60000).size());
        assertFalse(shadowOf(location).getLocationUpdateListeners().isEmpty());

        CompoundButton toggle = dataCollectionSwitch();
        assertTrue(toggle.isChecked());
        // Clicking the checked switch turns data collection off.
        toggle.performClick();
        settle();

        assertFalse(SdkSession.INSTANCE.taskRunner().isStarted());
        assertNull(SdkSession.INSTANCE.jobScheduler().scheduleOf("speed_download"));
        // Only result snapshots may remain, so every scheduled entry was removed.
        for (TaskInfo task : SdkSession.INSTANCE.taskSnapshotRepository().getAllTasks()) {
            assertEquals("result", task.getType());
        }
        assertFalse(SdkSession.INSTANCE.gdprConsentRepository().isGdprConsentGiven());
        // A screen-on intent is used to probe for registered receivers, and none may remain.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).isEmpty());
        assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty());
        // The task configs are still found, but neither task is due.
        for (String task : new String[] {"speed_download", "speed_upload"}) {
            assertFalse(SdkSession.INSTANCE.taskRunner().isDue(SdkSession.INSTANCE.configRepository().findTask(task)));
        }

        toggle = dataCollectionSwitch();
        assertFalse(toggle.isChecked());
        toggle.performClick();
        // The test takes the latest dialog and presses its Agree button, which restarts the SDK.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.buttonAgree).performClick();

        // A second report within 60 seconds shows that runs start again. The receiver and location
        // checks show both were registered anew.
        assertEquals(2, StartSdk.awaitReports(2, 60000).size());
        assertTrue(SdkSession.INSTANCE.taskRunner().isStarted());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).isEmpty());
        assertFalse(shadowOf(location).getLocationUpdateListeners().isEmpty());
    }
}
