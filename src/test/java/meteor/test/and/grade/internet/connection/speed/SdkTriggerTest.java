/*
 * Starts the SDK with a config of three download tasks, triggered by BATTERY_GOOD, SCREEN_ON and
 * WIFI_ON. The last two allow one run each, one second long on one thread. The screen and Wi-Fi
 * are off before the SDK starts. Each is then turned on, its state first and its broadcast second,
 * and exactly one report must arrive on that task's data_endpoint path.
 */
package meteor.test.and.grade.internet.connection.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;

import app.config.model.TaskInfo;
import app.sdk.SdkSession;

/**
 * A task with a screen trigger waits while the screen is off and runs once it turns on; a task with
 * a Wi-Fi trigger waits while Wi-Fi is off and runs once it is switched on. A task whose trigger is
 * no trigger type never runs, and holds back none after it. A task that has used up its runs leaves
 * no planned run.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkTriggerTest {

    @After
    public void stop() {
        StartSdk.stopStandIns();
    }

    @Test
    public void tasksWaitingForTheScreenOrWifiRunWhenTheyTurnOn() throws Exception {
        // The task with id unknown comes first in the list, so the later reports show it does not
        // hold back the tasks after it. The task_config adds a 200 ms cross-task delay tied to
        // SCREEN_ON.
        Path config = StartSdk.configFile(
                "\"task_config\":{\"cross_task_delays\":[{\"delay_in_ms\":200,\"triggers\":[\"SCREEN_ON\"]}]},"
                + "\"tasks\":[{\"task_id\":\"unknown\",\"type\":\"download\",\"data_endpoint\":\"unknown\","
                + "\"triggers\":[\"BATTERY_GOOD\"]},"
                + "{\"task_id\":\"on_screen\",\"type\":\"download\",\"data_endpoint\":\"screen\","
                + "\"triggers\":[\"SCREEN_ON\"],\"schedule\":{\"repeat_count\":1},"
                + "\"config\":{\"speed_test\":{\"download_duration_bg\":1000,\"download_threads\":1}}},"
                + "{\"task_id\":\"on_wifi\",\"type\":\"download\",\"data_endpoint\":\"wifi\","
                + "\"triggers\":[\"WIFI_ON\"],\"schedule\":{\"repeat_count\":1},"
                + "\"config\":{\"speed_test\":{\"download_duration_bg\":1000,\"download_threads\":1}}}]");
        Context app = RuntimeEnvironment.getApplication();
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // These states are set before standIns and the agreement, so the SDK starts with the
        // screen non-interactive and Wi-Fi disabled.
        shadowOf(power).setIsInteractive(false);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        StartSdk.standIns(config);
        StartApp.agreeToMain();

        // Zero reports after 4 seconds means no task ran while both were off, including the
        // unknown one.
        assertEquals(0, StartSdk.awaitReports(1, 4000).size());

        // The power state changes before the broadcast, so code reacting to it reads isInteractive
        // as true.
        shadowOf(power).setIsInteractive(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));

        assertEquals(1, StartSdk.awaitReports(1, 60000).size());
        // The first report comes from on_screen, posted on its data_endpoint as /screen.
        assertEquals("/screen", StartSdk.reports.received().get(0).path);
        assertTrue(StartSdk.reports.received().get(0).body.contains("\"task_name\":\"on_screen\""));

        wifi.setWifiEnabled(true);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));

        // Wi-Fi brings the second report, on /wifi. After both one-run tasks finish, every
        // snapshot is a result, so no planned run remains.
        assertEquals(2, StartSdk.awaitReports(2, 60000).size());
        assertEquals("/wifi", StartSdk.reports.received().get(1).path);
        for (TaskInfo task : SdkSession.INSTANCE.taskSnapshotRepository().getAllTasks()) {
            assertEquals("result", task.getType());
        }
    }
}
