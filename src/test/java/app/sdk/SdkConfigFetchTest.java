/*
 * Starts the SDK session, then points the config server setting at a local JSON file server and
 * fetches three times. The fetches get a valid document, then a document lacking the full config,
 * then nothing because the server is stopped. After a reload from storage, the config id and task
 * count must still match the first document, so neither failed fetch replaced the saved config.
 */
package app.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.settings.AppSettings;
import standin.JsonFileServer;

/** A config document is saved only when the config server gives one that parses. */
@RunWith(RobolectricTestRunner.class)
public class SdkConfigFetchTest {

    private static void fetchFrom(String url) {
        AppSettings.getInstance().getPreferences().edit().putString(TaskRunner.KEY_CONFIG_SERVER, url).commit();
        // The test asserts straight after this call, so it relies on fetchConfig having finished
        // when it returns.
        SdkSession.INSTANCE.taskRunner().fetchConfig();
    }

    @Test
    public void aMissingOrBrokenDocumentLeavesTheStoredConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CountDownLatch started = new CountDownLatch(1);
        SdkSession.INSTANCE.start(app, app.getPackageName(), false, () -> {
            started.countDown();
            return null;
        });
        // The start callback counts the latch down; the result of the 10 s await is not checked.
        started.await(10, TimeUnit.SECONDS);
        Path file = Files.createTempFile("sdk-config", ".json");
        JsonFileServer server = new JsonFileServer(file, "/config");
        try {
            Files.copy(JsonFileServer.SDK_CONFIG, file, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            fetchFrom(server.url());
            assertEquals(42, SdkSession.INSTANCE.configRepository().getConfig().getConfigId());

            // A content object holding only config_id 7 does not parse as a full config, so id 42
            // must remain.
            Files.writeString(file, "{\"content\":{\"config_id\":7}}");
            fetchFrom(server.url());
            // With the server stopped, the third fetch cannot connect.
            server.stop();
            fetchFrom(server.url());

            // Reloading from storage shows that the saved copy is unchanged, not only the one in
            // memory.
            SdkSession.INSTANCE.configRepository().loadConfig();
            assertEquals(42, SdkSession.INSTANCE.configRepository().getConfig().getConfigId());
            assertEquals(2, SdkSession.INSTANCE.configRepository().getConfigSettings().getTasks().size());
        } finally {
            // stop is called again here after the stop above, so the test relies on a second stop
            // being harmless.
            server.stop();
            Files.deleteIfExists(file);
        }
    }
}
