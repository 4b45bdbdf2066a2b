/*
 * Tests the SDK's video test against a local video site server. One test makes a full run, from
 * the app's main screen through reporting. Others check how a quality link is picked from page
 * script, how a stream map is extracted while skipping entries that lack a url, and the fallback
 * to the given URL when the page cannot be fetched. The @Before method writes a config that
 * includes the video site and starts StartSdk's services. The @After method stops them, so each
 * test starts clean.
 */
package com.raltatia.sdk.common.measurements.videotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import app.result.json.VideoResultConverter;
import app.result.model.VideoResult;
import app.sdk.SdkSession;
import app.videotest.PlaybackController;
import com.raltatia.sdk.common.measurements.videotest.youtube.YoutubeJsonParser;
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

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoTestTaskTest {

    private VideoSiteServer site;
    private Path config;

    @Before
    public void startStandIns() throws Exception {
        config = StartSdk.withVideoSite();
        StartSdk.standIns(config);
        site = StartSdk.videoSite;
    }

    @After
    public void stopStandIns() {
        StartSdk.stopStandIns();
    }

    /**
     * Before the video task, one whose site never answers runs past its global timeout and fails; after it, one whose
     * page has no SD link plays the page, which the player cannot read.
     */
    @Test
    public void theSdkRunsTheConfigsVideoTaskOnThePagesQualityLinkAndReportsItWithItsTrafficSamples() throws Exception {
        // This socket is bound but never read or answered, so the hang task gets no response and
        // can end only by its 1000 ms global timeout.
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        JSONObject document = new JSONObject(Files.readString(config));
        JSONArray tasks = document.getJSONObject("content").getJSONObject("config").getJSONArray("tasks");
        // Index 2 is taken as the config's video task. The list then becomes hang at index 2, the
        // original video task appended, and hd after it.
        JSONObject video = tasks.getJSONObject(2);
        // Copying through toString means edits to hang and hd leave the original task object
        // unchanged.
        JSONObject hang = new JSONObject(video.toString()).put("task_id", "hang");
        hang.getJSONObject("config").getJSONObject("video").put("global_timeout_ms", 1000)
                .put("youtube_url_format", "https://" + silent.getInetAddress().getHostAddress() + ":"
                        + silent.getLocalPort() + "/watch?v=%s");
        JSONObject hd = new JSONObject(video.toString()).put("task_id", "hd");
        hd.getJSONObject("config").getJSONObject("video").getJSONArray("tests").getJSONObject(0).put("resource", "hd");
        tasks.put(2, hang).put(video).put(hd);
        Files.writeString(config, document.toString());
        List<String> failed = new CopyOnWriteArrayList<>();
        // The error listener collects the names of failed tasks; the test expects only hang to
        // appear.
        SdkSession.INSTANCE.setErrorListener(task -> {
            failed.add(task.getName());
            return null;
        });
        StartApp.agreeToMain();
        ReportEndpoint.Report report = null;
        // Waits up to 120 s for two reports and keeps the last one posted to /video.
        for (ReportEndpoint.Report received : StartSdk.awaitReports(2, 120000)) {
            if (received.path.equals("/video")) {
                report = received;
            }
        }
        silent.close();
        assertEquals(List.of("hang"), failed);
        // results[1] is the hd run. Its VT_EVENTS field is Base64 text that must show the player
        // starting, an error and the test ending, and must never show PLAYING.
        String hdEvents = new String(Base64.decode(new JSONObject(report.body).getJSONArray("results").getJSONObject(1)
                .getString("VT_EVENTS"), Base64.DEFAULT));
        assertTrue(hdEvents, hdEvents.matches(".*PLAYER_STARTED.*VIDEO_ERROR.*TEST_ENDED.*")
                && !hdEvents.contains("PLAYING"));
        JSONObject row = new JSONObject(report.body).getJSONArray("results").getJSONObject(0);
        VideoResult.FullVideoResult result = (VideoResult.FullVideoResult) new VideoResultConverter().decode(row);

        // The site's log must show the watch page, then a HEAD and a GET of the sd clip, with the
        // GET returning 49152 bytes.
        assertTrue(site.requests.get(0).startsWith("GET /watch?v=clip -> 200 "));
        assertEquals("HEAD /clip.mp4?quality=sd -> 200 0", site.requests.get(1));
        assertEquals("GET /clip.mp4?quality=sd -> 200 49152", site.requests.get(2));
        assertEquals(site.base(), "https://" + result.getHost() + site.base().replaceAll(".*(:\\d+)$", "$1"));
        assertEquals(0, result.getTimeoutReason());
        // The requested length is 3000 ms, and the run must play at least that long, with timeout
        // reason 0 and at least two traffic samples.
        assertTrue(result.getVideoPlayDuration() >= 3000);
        assertEquals(3000L, row.getLong("VT_REQUESTED_VIDEO_LENGTH"));
        assertTrue(new JSONArray(result.getTraffic()).length() >= 2);
        String events = new String(Base64.decode(result.getEvents(), Base64.DEFAULT));
        // The events must appear in this order, with the loaded total equal to the 49152 bytes of
        // the GET.
        assertTrue(events, events.matches(".*VIDEO_INFORMATION_RECEIVED.*VIDEO_URL_SELECTED.*PLAYER_STARTED"
                + ".*TOTAL_BYTES_LOADED\":49152.*PLAYER_READY.*PLAYING.*TEST_ENDED.*"));
    }

    @Test
    public void pageParsingPicksTheRequestedQualityLinkThatAnswers() {
        String page = "<script>var v = {hd_src:\"" + site.base() + "/clip.mp4?quality=hd\",sd_src:\"" + site.base() + "/gone.mp4\"};</script>";

        // HD resolves to the hd link. The SD link points at /gone.mp4, which does not answer, so
        // parse yields a null state.
        assertEquals(site.base() + "/clip.mp4?quality=hd", new QualityUrlParser(new ConfigData(), null, "HD").parse(page).state);
        assertNull(new QualityUrlParser(new ConfigData(), null, "SD").parse(page).state);
    }

    @Test
    public void aStreamWithoutAUrlIsSkippedAndTheStreamsAfterItAreStillRead() {
        String info = "{\"streamingData\":{\"formats\":[{\"itag\":18,\"signatureCipher\":\"s=1\"},"
                + "{\"itag\":22,\"url\":\"" + site.base() + "/clip.mp4\"}]}}";

        // The itag 18 entry has only a signatureCipher and no url, so only itag 22 is mapped.
        assertEquals(Map.of(22, site.base() + "/clip.mp4"), new YoutubeJsonParser(0).extractStreamMap(info));
    }

    @Test
    public void aPageThatCannotBeFetchedLeavesTheGivenUrlToPlay() {
        String missing = site.base() + "/watch?v=missing";
        VideoTest test = new ConcreteVideoTest(missing, "SD", new VideoTest.Configuration(true, 1000L, 1000L, 1000L, 0L, false),
                new PlaybackController(RuntimeEnvironment.getApplication(), null), new ItemConfig());

        // Fetching /watch?v=missing fails, so processing leaves mediaUrl as the URL that was
        // passed in.
        test.fetchVideoInfo(missing);
        test.processVideoInfo(missing);

        assertEquals(missing, test.mediaUrl);
    }
}
