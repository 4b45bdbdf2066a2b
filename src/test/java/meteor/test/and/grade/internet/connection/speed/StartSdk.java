package meteor.test.and.grade.internet.connection.speed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config.model.SdkConfig;
import app.config.model.TaskDefinition;
import app.config.model.TaskInfo;
import app.sdk.SdkSession;
import app.sdk.TaskRunner;
import app.settings.AppSettings;
import app.task.service.TaskEventForwarder;
import controller.SpeedTestController;
import standin.JsonFileServer;
import standin.ReportEndpoint;
import standin.SpeedTestServerStandIn;
import standin.VideoSiteServer;

/**
 * Runs the app as a user does with the SDK's stand-ins up: the config server, the report endpoint
 * and the speed-test server, with the app's settings pointed at them and the default network
 * given the INTERNET capability (as a device on a network has). Let's Go, Agree, the main screen,
 * then the SDK runs; the fetched config, the tasks that ran and the reports the endpoint received
 * are printed. Run it with
 * {@code mvn -q test -Dtest=StartSdk -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSdk {
    public static JsonFileServer configServer;
    public static ReportEndpoint reports;
    public static SpeedTestServerStandIn speedServer;
    public static VideoSiteServer videoSite;

    /** Starts the stand-ins, points the app's settings at them and gives the network INTERNET. */
    public static void standIns() throws IOException {
        standIns(JsonFileServer.SDK_CONFIG);
    }

    /** As {@link #standIns()}, the config server serving the given file. */
    public static void standIns(Path configFile) throws IOException {
        configServer = new JsonFileServer(configFile, "/config");
        reports = new ReportEndpoint();
        speedServer = new SpeedTestServerStandIn();
        AppSettings.getInstance().getPreferences().edit()
                .putString(TaskRunner.KEY_CONFIG_SERVER, configServer.url())
                .putString(TaskRunner.KEY_REPORT_SERVER, reports.url())
                .putString(SpeedTestController.KEY_SERVER, speedServer.url())
                .apply();
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A fresh capabilities object starts with none; adding INTERNET and attaching it to the
        // active network makes getNetworkCapabilities for that network report internet access.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    public static void stopStandIns() {
        // Needs standIns() first: before it, the three fields are null and this throws
        // NullPointerException.
        configServer.stop();
        reports.stop();
        speedServer.stop();
        if (videoSite != null) {
            videoSite.stop();
            // Cleared so that a later run without a video site does not stop this one again.
            videoSite = null;
        }
    }

    /** A config document (id 7) with the given config section, in a file the config server can serve. */
    public static Path configFile(String config) throws IOException {
        Path file = Files.createTempFile("sdk-config", ".json");
        file.toFile().deleteOnExit();
        // The argument is spliced in as the members of the config object, without its braces:
        // passing "tasks":[] yields a document whose content.config is {"tasks":[]}, with
        // config_id 7, hash h and cohort c.
        Files.writeString(file, "{\"content\":{\"lastModifiedAt\":\"t\",\"metaId\":1,\"config_id\":7,"
                + "\"config_hash\":\"h\",\"cohort_id\":\"c\",\"config\":{" + config + "}}}");
        return file;
    }

    /**
     * Starts the video site, makes this JVM trust its certificate (as a device does once it is
     * installed) and gives a config document to serve: sdk-config.json with the video task kept
     * beside the site (video-task.json), its youtube_url_format pointing at the site.
     */
    public static Path withVideoSite() throws Exception {
        videoSite = new VideoSiteServer();
        VideoSiteServer.trustOnThisMachine();
        JSONObject document = new JSONObject(Files.readString(JsonFileServer.SDK_CONFIG));
        // Every {video_site} placeholder in the task file is replaced by the site's base URL
        // before parsing, so the task's URLs point at the local site.
        String task = Files.readString(VideoSiteServer.DIR.resolve("video-task.json")).replace("{video_site}", videoSite.base());
        // Appends the video task to the default config's tasks; a document without
        // content.config.tasks makes getJSONArray throw JSONException.
        document.getJSONObject("content").getJSONObject("config").getJSONArray("tasks").put(new JSONObject(task));
        // The default config file is left unchanged; the merged document goes to a temp file that
        // is deleted when the JVM exits.
        Path config = Files.createTempFile("sdk-config", ".json");
        config.toFile().deleteOnExit();
        Files.writeString(config, document.toString());
        return config;
    }

    /** Lets the main looper's clock run with real time until count reports arrived or timeoutMs passed. */
    public static List<ReportEndpoint.Report> awaitReports(int count, long timeoutMs) throws InterruptedException {
        // Each round advances the paused main looper's clock by 50 ms, running what becomes due,
        // then sleeps 50 ms of real time so work on other threads can progress; a 60000 ms timeout
        // allows at most about 1200 rounds.
        long end = System.currentTimeMillis() + timeoutMs;
        while (reports.received().size() < count && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // A timeout does not throw: the list may hold fewer than count reports, and the caller
        // must check its size.
        return reports.received();
    }

    @Test
    public void start() throws Exception {
        standIns(withVideoSite());
        try {
            StartApp.agreeToMain();
            // Set after the main screen is up; only onStart, onJobFinished and onJobFailed print,
            // and the other callbacks are left empty.
            SdkSession.INSTANCE.controller().getTaskEventForwarder().setListener(new TaskEventForwarder.TaskEventListener() {
                public void onTaskCancelled(String taskId) {}
                public void onJobFailed(String taskId, String jobId, String error) {
                    System.out.println("Task " + taskId + " failed: " + error);
                }
                public void onTaskUpdated(String taskId, String state) {}
                public void onJobUpdated(String taskId, String jobId, String state) {}
                public void onAllCleared() {}
                public void onJobFinished(String taskId, String jobId, String location) {
                    System.out.println("Task " + taskId + " ran its " + jobId + " job");
                }
                public void onStart(String taskId) {
                    System.out.println("Task " + taskId + " started");
                }
            });
            // Waits up to 60 s of real time for two reports; the code below prints whatever
            // arrived, even if fewer.
            List<ReportEndpoint.Report> received = awaitReports(2, 60000);
            SdkConfig config = SdkSession.INSTANCE.configRepository().getConfig();
            System.out.println("Config fetched from " + configServer.url() + ": id " + config.getConfigId()
                    + ", hash " + config.getConfigHash() + ", cohort " + config.getCohortId()
                    + ", " + config.getConfigData().getTaskConfig());
            for (TaskDefinition task : config.getConfigData().getTasks()) {
                System.out.println("  task " + task.getTaskId() + ": " + task.getType() + " -> "
                        + task.getDataEndpoint() + ", triggers " + task.getTriggers());
            }
            System.out.println("Tasks (running, scheduled, results):");
            for (TaskInfo task : SdkSession.INSTANCE.taskSnapshotRepository().getAllTasks()) {
                System.out.println("  " + task);
            }
            System.out.println("Report endpoint " + reports.url() + " received " + received.size() + ":");
            for (ReportEndpoint.Report report : received) {
                System.out.println("  " + report);
                if (report.path.equals("/video")) {
                    // The first result's VT_EVENTS is Base64 text; it is decoded and printed using
                    // the platform's default charset, and text that is not valid Base64 makes
                    // decode throw IllegalArgumentException.
                    String events = new JSONObject(report.body).getJSONArray("results").getJSONObject(0).getString("VT_EVENTS");
                    System.out.println("  its events: " + new String(Base64.getDecoder().decode(events)));
                }
            }
            System.out.println("Video site " + videoSite.base() + " saw: " + videoSite.requests);
        } finally {
            stopStandIns();
        }
    }
}
