package com.raltatia.sdk.common.measurements.videotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import app.config.MeasurementConfigJson;
import app.crashreport.CrashReporter;
import app.config2.VideoConfig;
import app.result.json.VideoResultConverter;
import app.result.model.VideoResult;
import app.videotest.PlaybackController;
import config.ConfigData;
import reporting.ItemConfig;
import standin.VideoSiteServer;
import video.quality.QualityUrlParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class VideoTestTaskTest {

    private VideoSiteServer site;

    @Before
    public void startSite() throws Exception {
        site = new VideoSiteServer();
        VideoSiteServer.trustOnThisMachine();
    }

    @After
    public void stopSite() {
        site.stop();
    }

    @Test
    public void theVideoTaskPlaysTheQualityLinkOfItsPageWhileTheTrafficSamplerRuns() throws Exception {
        String video = "{\"video\": {\"test_length\": 2000, \"use_exoplayer_analytics_listener\": true, \"youtube_url_format\": \""
                + site.pageUrlFormat() + "\", \"tests\": [{\"probability\": 100, \"quality\": \"SD\", \"resource\": \"clip\", \"routine\": \"page\"}]}}";
        VideoConfig config = new MeasurementConfigJson(new CrashReporter() {
            public void report(Throwable throwable) { }
            public void report(String message, Throwable throwable) { }
            public void setProcessName(String processName) { }
        }).parse(new JSONObject(video)).getVideoConfig();
        VideoTestTask task = new VideoTestTask(RuntimeEnvironment.getApplication(), config, 7L, "video", "https://report.invalid");

        Future<VideoResult.FullVideoResult> run = Executors.newSingleThreadExecutor().submit(task::run);
        while (!run.isDone()) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        JSONObject json = new VideoResultConverter().encode(run.get());

        assertEquals(site.base().replace("https://", "").split(":")[0], json.getString("KEY_IP"));
        assertTrue(site.requests.get(0).startsWith("GET /watch?v=clip -> 200 "));
        assertEquals("HEAD /clip.mp4?quality=sd -> 200 0", site.requests.get(1));
        assertEquals("GET /clip.mp4?quality=sd -> 200 49152", site.requests.get(2));
        assertEquals(49152L, task.getMeasured().bufferedBytes);
        assertEquals(0, json.getInt("KEY_TIMEOUT_REASON"));
        assertTrue(json.getDouble("KEY_VIDEO_PLAY_DURATION") >= 2000);
        assertTrue(new JSONArray(json.getString("KEY_TRAFFIC")).length() >= 2);
        String events = new String(Base64.decode(json.getString("KEY_EVENTS"), Base64.DEFAULT));
        assertTrue(events, events.matches(".*VIDEO_INFORMATION_RECEIVED.*VIDEO_URL_SELECTED.*PLAYER_STARTED"
                + ".*BANDWIDTH_ESTIMATE.*PLAYER_READY.*PLAYING.*TEST_ENDED.*"));
    }

    @Test
    public void pageParsingPicksTheRequestedQualityLinkThatAnswers() {
        String page = "<script>var v = {hd_src:\"" + site.base() + "/clip.mp4?quality=hd\",sd_src:\"" + site.base() + "/gone.mp4\"};</script>";

        assertEquals(site.base() + "/clip.mp4?quality=hd", new QualityUrlParser(new ConfigData(), null, "HD").parse(page).state);
        assertNull(new QualityUrlParser(new ConfigData(), null, "SD").parse(page).state);
    }

    @Test
    public void aPageThatCannotBeFetchedLeavesTheGivenUrlToPlay() {
        String missing = String.format(site.pageUrlFormat(), "missing");
        VideoTest test = new ConcreteVideoTest(missing, "SD", new VideoTest.Configuration(true, 1000L, 1000L, 1000L, 0L, false),
                new PlaybackController(RuntimeEnvironment.getApplication(), null), new ItemConfig());

        test.fetchVideoInfo(missing);
        test.processVideoInfo(missing);

        assertEquals(missing, test.mediaUrl);
    }
}
