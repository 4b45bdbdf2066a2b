// Stand-in for the video site the SDK's video test reaches: an HTTPS server on loopback that serves the page of each
// clip kept beside this file (/watch?v=NAME gives NAME.html with {base} filled in with this server's address) and the
// media files it links (GET and HEAD), and keeps a line for each request it saw.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class VideoSiteServer {

    /** Where the pages, the media and the server's key are kept, from the project's root. */
    public static final Path DIR = Paths.get("stubs", "standin");
    private static final char[] PASSWORD = "standin".toCharArray();
    private static final Pattern PAGE = Pattern.compile("v=([\\w-]+)");
    private static final Pattern MEDIA = Pattern.compile("/([\\w-]+\\.mp4)");

    /** "METHOD /path?query -> status bytes" for each request, in the order they came. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpsServer server;

    public VideoSiteServer() throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", this::handle);
        server.start();
    }

    /** The server's address, such as https://127.0.0.1:PORT. */
    public String base() {
        return "https://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Makes this JVM's HTTPS connections trust the server's certificate, as a device does once it is installed. */
    public static void trustOnThisMachine() throws Exception {
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext().getSocketFactory());
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(DIR.resolve("video-site.jks"))) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        byte[] body = null;
        String type = "video/mp4";
        Matcher page = PAGE.matcher(String.valueOf(uri.getQuery()));
        Matcher media = MEDIA.matcher(uri.getPath());
        if (uri.getPath().equals("/watch") && page.find()) {
            Path file = DIR.resolve(page.group(1) + ".html");
            if (Files.isRegularFile(file)) {
                String html = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{base}", base());
                body = html.getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            }
        } else if (media.matches() && Files.isRegularFile(DIR.resolve(media.group(1)))) {
            body = Files.readAllBytes(DIR.resolve(media.group(1)));
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        int status = body == null ? 404 : 200;
        requests.add(exchange.getRequestMethod() + " " + uri + " -> " + status + " " + (body == null || head ? 0 : body.length));
        if (body != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body == null || head ? -1 : body.length);
        if (body != null && !head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
