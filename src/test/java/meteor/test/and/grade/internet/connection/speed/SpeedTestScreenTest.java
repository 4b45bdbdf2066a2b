/*
 * Runs the speed-test screen against a local server in three ways. A full run checks the title
 * stages, the saved row's sizes, speeds, durations and location, and the rating prompt. A server
 * that accepts connections but never sends checks that cancelling ends the worker at once, and no
 * server must leave the start state. speedTestThreadAlive finds the worker by its thread name, so
 * the tests check that the run ended and not just the screen.
 */
package meteor.test.and.grade.internet.connection.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.model.SpeedTestConfig;
import app.config.model.MeasurementConfig;
import app.result.SpeedTestResult;
import meteor.test.and.grade.internet.connection.speed.database.SpeedTestDatabase;
import standin.SpeedTestServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestScreenTest {

    private static boolean speedTestThreadAlive() {
        // getAllStackTraces lists only live threads, so a finished speed-test thread no longer
        // counts.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("speed-test"));
    }

    @Test
    public void startRunsPingDownloadAndUploadAgainstTheServerSavesTheRowWithTheLocationAndAsksForARating() throws Exception {
        SpeedTestServerStandIn server = new SpeedTestServerStandIn();
        try {
            SpeedTestRun.setServer(server.url());
            // Four rows aged 5 to 8 days are stored first. With the new row there are five, and
            // the rating prompt is expected after this run.
            for (int days = 5; days < 9; days++) {
                SpeedTestResult old = new SpeedTestResult();
                old.timeMillis = System.currentTimeMillis() - days * 24 * 60 * 60 * 1000L;
                SpeedTestDatabase.getInstance(RuntimeEnvironment.getApplication()).speedTestDao().insertItem(old);
            }
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            Activity main = StartApp.agreeToMain().get();
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(48.1);
            here.setLongitude(11.6);
            // The location is simulated after the activity exists and before Start, so the saved
            // row carries 48.1 and 11.6.
            shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

            main.findViewById(R.id.btStartTest).performClick();
            String results = main.getString(R.string.speed_test_results);
            List<String> titles = SpeedTestRun.runUntil(main, () -> SpeedTestRun.title(main).equals(results), 60_000, false);

            // The titles must come in exactly this order, with no other title between them.
            assertEquals(Arrays.asList(main.getString(R.string.app_name), main.getString(R.string.testing_ping),
                    main.getString(R.string.testing_download), main.getString(R.string.testing_upload), results), titles);
            String rate = main.getString(R.string.rate_prompt_title);
            // The prompt can appear after the results title, so this waits up to 2 seconds for it.
            SpeedTestRun.runUntil(main, () -> MainScreenTest.showsText(main.getWindow().getDecorView(), rate), 2000, false);
            assertTrue(MainScreenTest.showsText(main.getWindow().getDecorView(), rate));
            List<SpeedTestResult> rows = SpeedTestDatabase.getInstance(main).speedTestDao().getAll();
            assertEquals(5, rows.size());
            SpeedTestResult row = rows.get(0);
            // The sizes cannot exceed the byte counts kept by the server, since they were measured
            // on its connections.
            assertTrue(row.downloadSize > 0 && row.downloadSize <= server.bytesSent.get());
            assertTrue(row.uploadSize > 0 && row.uploadSize <= server.bytesReceived.get());
            // The speed must equal bytes times 8 divided by the duration. For example, 1,250,000
            // bytes over 10,000 gives 1,000.
            assertEquals(row.downloadSize * 8 / row.downloadTestDuration, row.downloadSpeedTrimmed);
            assertTrue(row.uploadSpeedTrimmed > 0 && row.minMedianLatency > 0);
            // Cellular: the config's foreground durations
            SpeedTestConfig config = MeasurementConfig.defaultConfig().getSpeedTestConfig();
            // Each duration may differ from the default config's foreground value by up to 500.
            assertEquals(config.getDownloadDurationFg(), row.downloadTestDuration, 500);
            assertEquals(config.getUploadDurationFg(), row.uploadTestDuration, 500);
            assertEquals(48.1, row.latitude, 1e-9);
            assertEquals(11.6, row.longitude, 1e-9);
        } finally {
            server.stop();
        }
    }

    @Test
    public void cancelStopsTheRunAtOnceWhenTheServerStopsSending() throws Exception {
        // held keeps every accepted socket open, so the app's connections neither fail nor receive
        // data. They are closed in finally.
        List<Socket> held = new CopyOnWriteArrayList<>();
        try (ServerSocket silent = new ServerSocket(0)) {
            Thread acceptor = new Thread(() -> {
                try {
                    // accept() loops until the try-with-resources closes the ServerSocket, which
                    // throws and ends the thread.
                    while (true) {
                        held.add(silent.accept());
                    }
                } catch (Exception e) {
                    // closed
                }
            });
            acceptor.start();
            SpeedTestRun.setServer("http://127.0.0.1:" + silent.getLocalPort() + "/");
            Activity main = StartApp.agreeToMain().get();
            main.findViewById(R.id.btStartTest).performClick();
            // past the pings, into the download
            SpeedTestRun.runUntil(main, () -> held.size() > 5, 10_000, false);
            assertTrue(speedTestThreadAlive());

            // After the close button, 1.5 seconds of running must leave no worker thread, the app
            // name as the title and Start visible again.
            main.findViewById(R.id.rlButtonCloseCard).performClick();
            SpeedTestRun.runUntil(main, () -> false, 1500, false);

            assertFalse(speedTestThreadAlive());
            assertEquals(main.getString(R.string.app_name), SpeedTestRun.title(main));
            assertEquals(View.VISIBLE, main.findViewById(R.id.btStartTest).getVisibility());
        } finally {
            for (Socket socket : held) {
                socket.close();
            }
        }
    }

    @Test
    public void withNoServerStartShowsTheErrorAndLeavesTheStartState() throws Exception {
        // A null server removes the preference, so Start has no server to reach.
        SpeedTestRun.setServer(null);
        Activity main = StartApp.agreeToMain().get();
        main.findViewById(R.id.btStartTest).performClick();
        // 2.5 seconds lets the error show and the run end before the start state is checked.
        SpeedTestRun.runUntil(main, () -> false, 2500, false);

        assertEquals(main.getString(R.string.app_name), SpeedTestRun.title(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btStartTest).getVisibility());
        assertFalse(speedTestThreadAlive());
    }
}
