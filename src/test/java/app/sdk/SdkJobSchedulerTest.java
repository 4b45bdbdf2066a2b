/*
 * Starts the SDK, saves a two-task config parsed from a JSON literal and plans the jobs, then
 * reads each task's planned schedule. A task whose schedule omits consent_required gets a schedule
 * that needs consent. A task whose schedule sets it to false gets one that does not.
 */
package app.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.config.model.ConfigResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkJobSchedulerTest {

    /**
     * Task asks sets only repeat_count, so its consent flag comes from the default. Task free sets
     * consent_required to false explicitly.
     */
    private static final String CONFIG = "{\"content\": {\"config_id\": 7, \"lastModifiedAt\": \"2026-01-01\","
            + " \"metaId\": 1, \"cohort_id\": \"a\", \"config_hash\": \"h\", \"config\": {\"tasks\": ["
            + "{\"task_id\": \"asks\", \"schedule\": {\"repeat_count\": 24}},"
            + "{\"task_id\": \"free\", \"schedule\": {\"consent_required\": false}}]}}}";

    /** A task's planned schedule needs the consent unless its config says it does not. */
    @Test
    public void aPlannedTaskNeedsConsentUnlessItsConfigSaysNot() {
        SdkSession sdk = SdkSession.INSTANCE;
        sdk.start(RuntimeEnvironment.getApplication(), "test", false);
        // The cast assumes parseConfig returns a Success; any other result throws
        // ClassCastException here.
        sdk.configRepository().saveConfig((ConfigResult.Success) sdk.sdkConfigJson().parseConfig(CONFIG));
        sdk.jobScheduler().scheduleJobs();

        assertTrue(sdk.jobScheduler().scheduleOf("asks").getConsentRequired());
        assertFalse(sdk.jobScheduler().scheduleOf("free").getConsentRequired());
    }
}
