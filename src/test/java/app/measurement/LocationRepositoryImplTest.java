/*
 * A Robolectric test of the SDK's location flow. The app starts the SDK with one download task
 * triggered by LOCATION_HAS_IMPROVED, while fine location is not yet granted, so no report may
 * appear. The test then grants the permission, refreshes the location settings, sends a screen-on
 * broadcast and simulates a GPS fix. It expects the task's report and the fix stored as the last
 * location. The @After hook calls stopStandIns, so the next test starts without this one's setup.
 */
package app.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import app.repository.LocationSettingsRepository;
import app.sdk.SdkSession;
import meteor.test.and.grade.internet.connection.speed.StartApp;
import meteor.test.and.grade.internet.connection.speed.StartSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's location as the app starts the SDK, before the user allows location. */
@RunWith(RobolectricTestRunner.class)
public class LocationRepositoryImplTest {

    @After
    public void stop() {
        StartSdk.stopStandIns();
    }

    /**
     * A permission granted after the start: the location settings hold it, the next check starts the updates, and a
     * new fix runs the task.
     */
    @Test
    public void aLocationPermissionGrantedAfterTheStartLetsTheNextFixReachTheSdkAndItsTask() throws Exception {
        StartSdk.standIns(StartSdk.configFile("\"tasks\":[{\"task_id\":\"located\",\"type\":\"download\","
                + "\"data_endpoint\":\"located\",\"triggers\":[\"LOCATION_HAS_IMPROVED\"],"
                + "\"schedule\":{\"repeat_count\":1},"
                + "\"config\":{\"speed_test\":{\"download_duration_bg\":1000,\"download_threads\":1}}}]"));
        StartApp.agreeToMain();
        // Expects no report within 2 s, because without the permission the location-triggered task
        // must not run.
        assertEquals(0, StartSdk.awaitReports(1, 2000).size());

        Application app = RuntimeEnvironment.getApplication();
        LocationSettingsRepository settings = SdkSession.INSTANCE.locationSettingsRepository();
        // Refreshing before and after the grant shows the settings pick up a permission change,
        // not only their first reading.
        settings.refreshSettings();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        settings.refreshSettings();
        assertTrue(settings.getLocationSettings().isForegroundPermissionGranted());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // The reports returned here are ignored; the 1 s wait only gives the screen-on check time
        // to start updates.
        StartSdk.awaitReports(1, 1000);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(53.48);
        fix.setLongitude(-2.24);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);

        // Waits up to 60 s for the task's report at its data endpoint, then checks that the
        // repository holds the simulated latitude within 1e-9.
        assertEquals("/located", StartSdk.awaitReports(1, 60000).get(0).path);
        assertEquals(53.48, SdkSession.INSTANCE.locationRepository().getLastLocation().getLatitude(), 1e-9);
    }
}
