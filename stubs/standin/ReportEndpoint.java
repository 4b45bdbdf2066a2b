// Stand-in for the SDK's report endpoint: keeps, on loopback, every report posted to it with the path (data endpoint) it was posted to.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes POSTs at any path and answers 200; GETs and other methods get 405. {@link #url()} is what
 * the app's setting {@code pref_sdk_report_server} takes.
 */
public class ReportEndpoint {
    /** One report received: the path it was posted to and its body. */
    public static final class Report {
        public final String path;
        public final String body;

        Report(String path, String body) {
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return path + " " + body;
        }
    }

    private final HttpServer server;
    private final List<Report> received = new ArrayList<>();

    /** Starts the endpoint on a free loopback port. */
    public ReportEndpoint() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
            } else {
                try (InputStream in = exchange.getRequestBody()) {
                    String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    synchronized (received) {
                        received.add(new Report(exchange.getRequestURI().getPath(), body));
                    }
                }
                exchange.sendResponseHeaders(200, -1);
            }
            exchange.close();
        });
        server.start();
    }

    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort();
    }

    /** The reports received so far, oldest first. */
    public List<Report> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
