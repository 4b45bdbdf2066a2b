package app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.config2.ConfigResult;
import app.ratelimit.Schedule;
import app.ratelimit.ScheduleType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkJobSchedulerTest {

    private static final String CONFIG = "{\"content\": {\"config_id\": 7, \"lastModifiedAt\": \"2026-01-01\","
            + " \"metaId\": 1, \"cohort_id\": \"a\", \"config_hash\": \"h\", \"config\": {\"tasks\": ["
            + "{\"task_id\": \"download\", \"schedule\": {\"initial_delay_in_ms\": 5000,"
            + " \"repeat_period_in_ms\": 3600000, \"repeat_count\": 24, \"schedule_type\": \"ROLLING_WINDOW\"}}]}}}";

    /** A saved config's task is planned on its own schedule, consent required unless it says otherwise. */
    @Test
    public void aTaskIsPlannedOnTheScheduleItsConfigGives() {
        SdkSession sdk = SdkSession.INSTANCE;
        sdk.start(RuntimeEnvironment.getApplication(), "test", false);
        sdk.configRepository().saveConfig((ConfigResult.Success) sdk.sdkConfigJson().parseConfig(CONFIG));
        sdk.jobScheduler().scheduleJobs();

        Schedule download = sdk.jobScheduler().scheduleOf("download");
        assertTrue(download.getConsentRequired());
        assertEquals(ScheduleType.ROLLING_WINDOW, download.getScheduleType());
        assertEquals(3600000L, download.getRepeatPeriodInMillis());
        assertEquals(24, download.getRepeatCount());
        assertEquals(download.getTimeAddedInMillis() + 5000L, download.getScheduleExecutionTime());
    }
}
