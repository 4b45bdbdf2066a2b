/*
 * Drives the app into its Coverage tab against a JSON server at /networks, for a one-off render
 * and for reuse by CoverageTest. openCoverageTab stores the server URL before the main screen
 * exists, walks the agreement, sets the telephony operator values, clicks the tab and polls until
 * the fragment holds a network list. show then writes the screen to an image and prints its texts,
 * and it stops the server in every case.
 */
package meteor.test.and.grade.internet.connection.speed;

import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.google.android.material.tabs.TabLayout;

import standin.JsonFileServer;
import app.settings.AppSettings;
import meteor.test.and.grade.internet.connection.speed.feature.coveragemap.CoverageFragment;
import meteor.test.and.grade.internet.connection.speed.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;


/**
 * Shows the Coverage tab once with the coverage stand-in up: the app goes from its launcher
 * through Let's Go and Agree to the main screen, on a device whose SIM is from operator 23415;
 * the tab's screen is written to target/coverage.png and its texts are printed. Run it with
 * {@code mvn -q test -Dtest=CoverageApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverageApp {

    /**
     * With the coverage setting pointed at the server, goes through the agreement to the main
     * screen, gives its device the SIM and network operators, opens the Coverage tab and waits
     * for the server's answer.
     */
    public static MainActivity openCoverageTab(JsonFileServer server, String operator, String networkName) throws Exception {
        // commit() stores the value synchronously, and it runs before agreeToMain, so the main
        // screen is built with this URL already set.
        AppSettings.getInstance().getPreferences().edit().putString(CoverageFragment.KEY_COVERAGE_SERVER, server.url()).commit();
        MainActivity main = StartApp.agreeToMain().get();

        TelephonyManager telephony = main.getSystemService(TelephonyManager.class);
        // The same code is given as both the SIM operator and the network operator, and it is set
        // before the tab is clicked.
        shadowOf(telephony).setSimOperator(operator);
        shadowOf(telephony).setNetworkOperator(operator);
        shadowOf(telephony).setNetworkOperatorName(networkName);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).view.performClick();
        // This polls at most 100 times with 50 ms of sleep, about 5 seconds. Each pass idles the
        // main looper so that posted results are delivered. If operatorNetworks stays null, the
        // activity is still returned and the caller decides what that means.
        for (int i = 0; i < 100 && main.coverageFragment.operatorNetworks == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return main;
    }

    @Test
    public void show() throws Exception {
        // The server is built before the try, so finally always has a running server to stop.
        JsonFileServer server = new JsonFileServer(JsonFileServer.NETWORKS, "/networks");
        try {
            MainActivity main = openCoverageTab(server, "23415", "voda");
            StartApp.writePng(main, "target/coverage.png");
            System.out.println("Coverage tab, SIM operator 23415 (target/coverage.png)");
            StartApp.printTexts(main.coverageFragment.getView());
        } finally {
            server.stop();
        }
    }
}
