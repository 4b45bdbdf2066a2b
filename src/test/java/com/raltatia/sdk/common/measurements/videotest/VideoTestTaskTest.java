package com.raltatia.sdk.common.measurements.videotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import app.result.json.VideoResultConverter;
import app.result.model.VideoResult;
import app.videotest.PlaybackController;
import config.ConfigData;
import meteor.test.and.grade.internet.connection.speed.StartApp;
import meteor.test.and.grade.internet.connection.speed.StartSdk;
import reporting.ItemConfig;
import standin.ReportEndpoint;
import standin.VideoSiteServer;
import video.quality.QualityUrlParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoTestTaskTest {

    private VideoSiteServer site;

    @Before
    public void startStandIns() throws Exception {
        StartSdk.standIns(StartSdk.withVideoSite());
        site = StartSdk.videoSite;
    }

    @After
    public void stopStandIns() {
        StartSdk.stopStandIns();
    }

    @Test
    public void theSdkRunsTheConfigsVideoTaskOnThePagesQualityLinkAndReportsItWithItsTrafficSamples() throws Exception {
        StartApp.agreeToMain();
        ReportEndpoint.Report report = null;
        for (ReportEndpoint.Report received : StartSdk.awaitReports(2, 60000)) {
            if (received.path.equals("/video")) {
                report = received;
            }
        }
        JSONObject row = new JSONObject(report.body).getJSONArray("results").getJSONObject(0);
        VideoResult.FullVideoResult result = (VideoResult.FullVideoResult) new VideoResultConverter().decode(row);

        assertTrue(site.requests.get(0).startsWith("GET /watch?v=clip -> 200 "));
        assertEquals("HEAD /clip.mp4?quality=sd -> 200 0", site.requests.get(1));
        assertEquals("GET /clip.mp4?quality=sd -> 200 49152", site.requests.get(2));
        assertEquals(site.base(), "https://" + result.getHost() + site.base().replaceAll(".*(:\\d+)$", "$1"));
        assertEquals(0, result.getTimeoutReason());
        assertTrue(result.getVideoPlayDuration() >= 3000);
        assertEquals(3000L, row.getLong("VT_REQUESTED_VIDEO_LENGTH"));
        assertTrue(new JSONArray(result.getTraffic()).length() >= 2);
        String events = new String(Base64.decode(result.getEvents(), Base64.DEFAULT));
        assertTrue(events, events.matches(".*VIDEO_INFORMATION_RECEIVED.*VIDEO_URL_SELECTED.*PLAYER_STARTED"
                + ".*TOTAL_BYTES_LOADED\":49152.*PLAYER_READY.*PLAYING.*TEST_ENDED.*"));
    }

    @Test
    public void pageParsingPicksTheRequestedQualityLinkThatAnswers() {
        String page = "<script>var v = {hd_src:\"" + site.base() + "/clip.mp4?quality=hd\",sd_src:\"" + site.base() + "/gone.mp4\"};</script>";

        assertEquals(site.base() + "/clip.mp4?quality=hd", new QualityUrlParser(new ConfigData(), null, "HD").parse(page).state);
        assertNull(new QualityUrlParser(new ConfigData(), null, "SD").parse(page).state);
    }

    @Test
    public void aPageThatCannotBeFetchedLeavesTheGivenUrlToPlay() {
        String missing = site.base() + "/watch?v=missing";
        VideoTest test = new ConcreteVideoTest(missing, "SD", new VideoTest.Configuration(true, 1000L, 1000L, 1000L, 0L, false),
                new PlaybackController(RuntimeEnvironment.getApplication(), null), new ItemConfig());

        test.fetchVideoInfo(missing);
        test.processVideoInfo(missing);

        assertEquals(missing, test.mediaUrl);
    }
}
