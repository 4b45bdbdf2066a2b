/*
 * Checks the Coverage tab against a server rebuilt for each test. The label names the served
 * network that matches the SIM operator, or else the telephony operator name, and the map opens on
 * the last known location. Both tests go through the private openCoverageTab, which adds a check
 * that the server answered at all.
 */
package meteor.test.and.grade.internet.connection.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.model.LatLng;

import java.lang.reflect.Field;

import standin.JsonFileServer;
import meteor.test.and.grade.internet.connection.speed.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoverageTest {
    private JsonFileServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonFileServer(JsonFileServer.NETWORKS, "/networks");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theTabNamesTheServedNetworkWhoseIdIsTheSimOperatorsAndOpensOnTheDevicesLastKnownLocation() throws Exception {
        // The permission and the simulated location are set before the activity exists, so the tab
        // has a last known location when it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location manchester = new Location(LocationManager.GPS_PROVIDER);
        manchester.setLatitude(53.48);
        manchester.setLongitude(-2.24);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(manchester);
        MainActivity main = openCoverageTab("23415", "voda");

        assertEquals("Network: Vodafone UK", ((TextView) main.findViewById(R.id.tvCoverageNetwork)).getText().toString());
        // Reading the colour checks the matched network object itself, not only its displayed
        // name.
        assertEquals("#E60000", main.coverageFragment.operatorNetwork.getHexColor());
        // The camera position is read through reflection on GoogleMap's declared field target, and
        // only the latitude is compared, to 1e-9.
        Field camera = GoogleMap.class.getDeclaredField("target");
        camera.setAccessible(true);
        assertEquals(53.48, ((LatLng) camera.get(main.coverageFragment.map)).latitude, 1e-9);
    }

    @Test
    public void withNoServedNetworkForTheSimTheTabNamesTheTelephonyNetwork() throws Exception {
        // The test expects 99901 to have no served entry, so the label falls back to the network
        // operator name passed in.
        MainActivity main = openCoverageTab("99901", "Local Net");

        assertEquals("Network: Local Net", ((TextView) main.findViewById(R.id.tvCoverageNetwork)).getText().toString());
    }

    private MainActivity openCoverageTab(String operator, String networkName) throws Exception {
        MainActivity main = CoverageApp.openCoverageTab(server, operator, networkName);
        // Without this check, a server that never answered within the poll would show up as a
        // wrong label instead of this message.
        assertNotNull("the coverage server answered", main.coverageFragment.operatorNetworks);
        return main;
    }
}
