/*
 * Asks the running SDK's task runner whether a task is due under schedules built in the test.
 * Setup starts the SDK without consent, saves a config with a plain task and a task that needs
 * location enabled, and plans the jobs. Each check then overwrites one task's schedule in the job
 * scheduler and calls isDue with that task's definition from the config repository.
 */
package app.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.config.model.ConfigResult;
import app.config.model.TaskDefinition;
import app.ratelimit.Schedule;
import app.ratelimit.ScheduleType;

/**
 * When a planned task may run (the schedule strategy's due and used-up rules, the schedule's consent
 * flag, the trigger match).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskRunnerRulesTest {
    private final SdkSession sdk = SdkSession.INSTANCE;

    @Before
    public void plan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CountDownLatch started = new CountDownLatch(1);
        // The app's own start without consent (as a user who has not agreed yet).
        sdk.start(app, app.getPackageName(), false, () -> {
            started.countDown();
            return null;
        });
        started.await(10, TimeUnit.SECONDS);
        String config = "{\"content\":{\"lastModifiedAt\":\"t\",\"metaId\":1,\"config_id\":5,\"config_hash\":\"h\","
                + "\"cohort_id\":\"c\",\"config\":{\"tasks\":[{\"task_id\":\"plain\",\"type\":\"download\"},"
                + "{\"task_id\":\"located\",\"type\":\"download\",\"triggers\":[\"LOCATION_ENABLED_MANDATORY\"]}]}}}";
        sdk.configRepository().saveConfig((ConfigResult.Success) sdk.sdkConfigJson().parseConfig(config));
        sdk.jobScheduler().scheduleJobs();
    }

    private boolean due(String task, Schedule schedule) {
        // The stored schedule is replaced before every call, so each assertion depends only on the
        // schedule passed in.
        sdk.jobScheduler().update(task, schedule);
        TaskDefinition config = sdk.configRepository().findTask(task);
        return sdk.taskRunner().isDue(config);
    }

    /** A schedule planned for now + delay that has run executions times of at most repeatCount. */
    private static Schedule schedule(long delay, int repeatCount, int executions, boolean consentRequired) {
        long now = System.currentTimeMillis();
        // The last-run slot is now minus 1000 ms once any execution is counted, and -1 before the
        // first.
        return new Schedule(ScheduleType.FIXED_WINDOW, now, 0, 0, repeatCount, -1, executions > 0 ? now - 1000 : -1,
                now + delay, 0, executions, false, false, false, consentRequired);
    }

    @Test
    public void aTaskRunsOnlyWhenDueNotUsedUpConsentedToAndItsTriggersHold() {
        // A delay of -1 plans the run 1 ms in the past, so the task is due. A delay of 60000 plans
        // it a minute ahead, so it is not due.
        assertTrue(due("plain", schedule(-1, -1, 0, false)));
        assertFalse(due("plain", schedule(60000, -1, 0, false)));

        // With repeatCount 2, two executions use the schedule up and the task is refused. With one
        // execution, one run remains.
        assertFalse(due("plain", schedule(-1, 2, 2, false)));
        assertTrue(due("plain", schedule(-1, 2, 1, false)));

        // A schedule that requires consent is refused, because setup started the SDK without
        // consent.
        assertFalse(due("plain", schedule(-1, -1, 0, true)));

        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The located task's LOCATION_ENABLED_MANDATORY trigger holds only while the location
        // service is on, which the Robolectric shadow toggles here.
        shadowOf(location).setLocationEnabled(false);
        assertFalse(due("located", schedule(-1, -1, 0, false)));
        shadowOf(location).setLocationEnabled(true);
        assertTrue(due("located", schedule(-1, -1, 0, false)));
    }
}
