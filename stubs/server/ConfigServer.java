// Stand-in for the SDK's config server: serves, on loopback, the config document kept in a file (by default sdk-config.json beside this class).
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Answers GET /config with the file's current content (read on each request), or 404 when the
 * file is gone. {@link #url()} is what the app's setting {@code pref_sdk_config_server} takes.
 */
public class ConfigServer {
    public static final Path DEFAULT_FILE = Path.of("stubs", "server", "sdk-config.json");

    private final HttpServer server;
    private final Path file;

    /** Starts the server on a free loopback port. */
    public ConfigServer(Path file) throws IOException {
        this.file = file;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", exchange -> {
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
        return "http://" + address.getHostString() + ":" + address.getPort() + "/config";
    }

    public void stop() {
        server.stop(0);
    }
}
