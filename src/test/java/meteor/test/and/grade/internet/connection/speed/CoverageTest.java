package meteor.test.and.grade.internet.connection.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import standin.JsonFileServer;
import meteor.test.and.grade.internet.connection.speed.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    public void theTabNamesTheServedNetworkWhoseIdIsTheSimOperators() throws Exception {
        MainActivity main = openCoverageTab("23415", "voda");

        assertEquals("Network: Vodafone UK", ((TextView) main.findViewById(R.id.tvCoverageNetwork)).getText().toString());
        assertEquals("#E60000", main.coverageFragment.operatorNetwork.getHexColor());
    }

    @Test
    public void withNoServedNetworkForTheSimTheTabNamesTheTelephonyNetwork() throws Exception {
        MainActivity main = openCoverageTab("99901", "Local Net");

        assertEquals("Network: Local Net", ((TextView) main.findViewById(R.id.tvCoverageNetwork)).getText().toString());
    }

    private MainActivity openCoverageTab(String operator, String networkName) throws Exception {
        MainActivity main = CoverageApp.openCoverageTab(server, operator, networkName);
        assertNotNull("the coverage server answered", main.coverageFragment.operatorNetworks);
        return main;
    }
}
