/*
 * Checks two things. First, a DeviceSnapshot's PublicIpInfo survives both ReportJsonConverter's
 * encode and decode and a decode of the snapshot's own toJson text. Second, AppInfo's Android
 * version flags follow the SDK level given in DeviceSdk.
 */
package app.result.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.sdk.AppInfo;
import app.sdk.DeviceSdk;
import measurement.DeviceSnapshot;
import measurement.PublicIpInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device snapshot's report and the version flags it is read with. */
@RunWith(RobolectricTestRunner.class)
public class DeviceReportTest {

    @Test
    public void aSnapshotsPublicIpComesBackFromItsStoredReport() throws Exception {
        PublicIpInfo publicIp = new PublicIpInfo("192.0.2.1", 1000L, "192.0.2.1,192.0.2.2");
        // Only the public IP argument is under test; the other arguments are arbitrary values in
        // the constructor's positional order.
        DeviceSnapshot snapshot = new DeviceSnapshot("core", 1L, "device", "CORE", 2L, 3L, "35", "1.0", 4L, "5", "15",
                6, 7, 8, "hash", "cohort", null, null, null, null, null, null, null, null, -1,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                publicIp, null, null, null, 0);
        ReportJsonConverter converter = new ReportJsonConverter(0);

        // Two routes are checked: the converter's own encoding, and toJson text parsed into a
        // JSONObject. Both must decode to an equal PublicIpInfo.
        assertEquals(publicIp, ((DeviceSnapshot) converter.decode(converter.encode(snapshot))).getPublicIpInfo());
        assertEquals(publicIp, ((DeviceSnapshot) converter.decode(new JSONObject(snapshot.toJson()))).getPublicIpInfo());
    }

    @Test
    public void theAndroidVersionFlagsFollowTheDevicesSdkLevel() {
        AppInfo pie = new AppInfo(RuntimeEnvironment.getApplication(), new DeviceSdk(28, 0));
        AppInfo vanilla = new AppInfo(RuntimeEnvironment.getApplication(), new DeviceSdk(35, 0));

        // Level 28 is below both Q (29) and S (31), and level 35 is above both, so each pair of
        // flags is all false or all true.
        assertFalse(pie.isAndroidQ() || pie.isAndroidS());
        assertTrue(vanilla.isAndroidQ() && vanilla.isAndroidS());
    }
}
