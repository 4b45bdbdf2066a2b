// Stand-in for the speed-test server: on loopback, it takes ping connections, streams random bytes to a GET until the client leaves, and reads a POST body (chunked too) as it arrives, answering 200 with the count at its end.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class SpeedTestServerStandIn {
    /** How long one GET may stream at most, well past any download stage. */
    private static final long MAX_STREAM_MS = 120_000L;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /** Bytes written to GET bodies and read from POST bodies since the start. */
    public final AtomicLong bytesSent = new AtomicLong();
    public final AtomicLong bytesReceived = new AtomicLong();

    /** Starts the server on a free loopback port. */
    public SpeedTestServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** The URL the app's server setting is pointed at. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                long count = 0;
                byte[] buffer = new byte[65536];
                InputStream body = exchange.getRequestBody();
                for (int n; (n = body.read(buffer)) != -1; ) {
                    count += n;
                    bytesReceived.addAndGet(n);
                }
                byte[] reply = Long.toString(count).getBytes(StandardCharsets.US_ASCII);
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
            } else {
                byte[] buffer = new byte[65536];
                new Random().nextBytes(buffer);
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, 0);
                OutputStream out = exchange.getResponseBody();
                long end = System.currentTimeMillis() + MAX_STREAM_MS;
                // Ends when the client closes the connection (the write fails) or after MAX_STREAM_MS.
                while (System.currentTimeMillis() < end) {
                    out.write(buffer);
                    bytesSent.addAndGet(buffer.length);
                }
            }
        } catch (IOException e) {
            // the client left
        } finally {
            exchange.close();
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }
}
