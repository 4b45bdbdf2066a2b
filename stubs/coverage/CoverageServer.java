// Stand-in for the coverage service's operator-network list: a loopback HTTP server that answers
// each request with the JSON file kept beside this class, networks.json, read afresh each time.
package coverage;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class CoverageServer {
    /** The served file, from the project's root. */
    public static final File NETWORKS = new File("stubs/coverage/networks.json");

    private final HttpServer server;

    /** Starts serving on an ephemeral loopback port. */
    public CoverageServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(NETWORKS.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The address for the app's coverage-server setting. */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort() + "/networks";
    }

    public void stop() {
        server.stop(0);
    }
}
