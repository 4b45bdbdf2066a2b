/*
 * Runs a two-thread download throughput test against a local HttpServer that returns a 512 KiB
 * body and records each request's X-Connection header. The test's connection provider is
 * subclassed so every connection it returns carries that header, which shows each thread read from
 * the provider's connection. The listener's onFinished releases a latch. The test then expects
 * exactly two tagged requests, a byte total between zero and two bodies, and the server's host in
 * the result's ip.
 */
package app.throughput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.AppCompatEmojiEditTextHelper;

import app.speedtest.BaseThroughputTest;
import app.speedtest.SpeedTestConfig;
import app.speedtest.SpeedTestServer;
import app.speedtest.ThroughputResult;

import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import reporting.ItemConfig;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    /**
     * Each download thread reads the one request its provider's connection made, and counts it;
     * the server's host is resolved into the result.
     */
    @Test
    public void eachThreadReadsTheStreamOfItsOwnConnectionAndTheHostIsResolved() throws Exception {
        byte[] body = new byte[512 * 1024];
        List<String> requests = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free loopback port; backlog 0 uses the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A request without the header is recorded as the text null, so an untagged connection
            // fails the list check.
            requests.add(String.valueOf(exchange.getRequestHeaders().getFirst("X-Connection")));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
            ThroughputTest test = new ThroughputTest(RuntimeEnvironment.getApplication(), null, null, 300L, 2,
                    new SpeedTestConfig(), new ItemConfig(), null, null);
            test.connectionProvider = new AppCompatEmojiEditTextHelper(new SpeedTestServer("loopback", url)) {
                @Override
                public HttpURLConnection d() {
                    // The override keeps whatever connection super.d returns and only adds the
                    // header before handing it back.
                    HttpURLConnection connection = super.d();
                    connection.setRequestProperty("X-Connection", "provider");
                    return connection;
                }
            };
            CountDownLatch finished = new CountDownLatch(1);
            test.listener = new BaseThroughputTest.Listener() {
                @Override public void onTransferStarted(ThroughputResult result) {}
                @Override public void onProgress(ThroughputResult result) {}
                @Override public void onFinished(ThroughputResult result, String report) {
                    finished.countDown();
                }
            };
            test.start(new DownloadTask(test));

            assertTrue(finished.await(10, TimeUnit.SECONDS));
            assertEquals(List.of("provider", "provider"), requests);
            // totalBytes must be above 0 and below 2 × 524288 = 1048576 bytes.
            assertTrue(test.totalBytes > 0 && test.totalBytes < 2L * body.length);
            // ip may still be null when onFinished fires, so this polls for up to 50 × 100 ms = 5
            // s.
            for (int i = 0; i < 50 && test.result.ip == null; i++) {
                Thread.sleep(100);
            }
            assertEquals(server.getAddress().getHostString(), test.result.ip);
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0);
        }
    }
}
