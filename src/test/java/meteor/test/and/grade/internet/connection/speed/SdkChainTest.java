/*
 * Follows one SDK run after the user agrees. With StartSdk.standIns() set up and a result listener
 * registered, agreeing leads to config 42 being fetched, its two speed tasks running in order and
 * a single report posted to /speed. The test then checks the report's fields, the listener's
 * order, the stored task snapshots, the task history and the data-usage stats row. The @After stop
 * calls StartSdk.stopStandIns so that the next test starts clean.
 */
package meteor.test.and.grade.internet.connection.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.model.TaskInfo;
import app.sdk.SdkSession;
import standin.ReportEndpoint;

/** Consent through the agreement → config fetched → the config's tasks run → results reported. */
@RunWith(RobolectricTestRunner.class)
public class SdkChainTest {

    @After
    public void stop() {
        StartSdk.stopStandIns();
    }

    @Test
    public void afterTheAgreementTheFetchedConfigsTasksRunAndTheirResultsReachTheReportEndpoint() throws Exception {
        StartSdk.standIns();
        // CopyOnWriteArrayList lets the listener add entries from another thread while the test
        // reads the list.
        List<String> ran = new CopyOnWriteArrayList<>();
        SdkSession.INSTANCE.setResultListener(task -> {
            ran.add(task.getName());
            return null;
        });
        StartApp.agreeToMain();

        // This waits up to 60 seconds of real time for one report and returns what arrived.
        List<ReportEndpoint.Report> reports = StartSdk.awaitReports(1, 60000);

        assertEquals(42, SdkSession.INSTANCE.configRepository().getConfig().getConfigId());
        assertEquals(1, reports.size());
        assertEquals("/speed", reports.get(0).path);
        JSONArray results = new JSONObject(reports.get(0).body).getJSONArray("results");
        assertEquals(2, results.length());
        JSONObject download = results.getJSONObject(0);
        assertEquals("speed_download", download.getString("task_name"));
        assertTrue(download.getLong("download_file_size") > 0);
        // Both size fields must carry the same byte count.
        assertEquals(download.getLong("download_file_size"), download.getLong("SP_DL_SIZE"));
        assertTrue(download.getLong("SP_DL_SPEED") > 0);
        JSONObject upload = results.getJSONObject(1);
        assertEquals("speed_upload", upload.getString("task_name"));
        assertTrue(upload.getLong("SP_UL_SIZE") > 0);
        assertEquals(List.of("speed_download", "speed_upload"), ran);

        List<String> recorded = new ArrayList<>();
        // Each snapshot is joined as "type name", so containsAll can require both the scheduled
        // entry and the result entry for each task. On failure, the message lists everything
        // recorded.
        for (TaskInfo task : SdkSession.INSTANCE.taskSnapshotRepository().getAllTasks()) {
            recorded.add(task.getType() + " " + task.getName());
        }
        assertTrue(recorded.toString(), recorded.containsAll(List.of("scheduled_tasks speed_download",
                "scheduled_tasks speed_upload", "result speed_download", "result speed_upload")));
        assertTrue(SdkSession.INSTANCE.taskHistory().containsTask(1));
        // The cursor is closed by try-with-resources. The speed_download stats row must exist, and
        // its background download usage must equal the reported file size.
        try (Cursor usage = SdkSession.INSTANCE.localDatabase().getReadableDatabase().rawQuery(
                "SELECT background_download_data_usage FROM task_stats WHERE task_name = ?", new String[] {"speed_download"})) {
            assertTrue(usage.moveToFirst());
            assertEquals(download.getLong("download_file_size"), usage.getLong(0));
        }
    }
}
