// Stand-in for the SDK's config server and the coverage service: serves, on loopback, a JSON document kept in a file beside this class (sdk-config.json, networks.json).
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Answers GET on its path with the file's current content (read on each request), or 404 when the
 * file is gone. {@link #url()} is what the app's setting ({@code pref_sdk_config_server},
 * {@code pref_coverage_server}) takes.
 */
public class JsonFileServer {
    public static final Path SDK_CONFIG = Path.of("stubs", "standin", "sdk-config.json");
    public static final Path NETWORKS = Path.of("stubs", "standin", "networks.json");

    private final HttpServer server;
    private final String path;

    /** Starts the server on a free loopback port, serving the file at the given path. */
    public JsonFileServer(Path file, String path) throws IOException {
        this.path = path;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(path, exchange -> {
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }
}
