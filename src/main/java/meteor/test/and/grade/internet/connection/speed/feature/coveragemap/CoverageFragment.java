/*
 * Shows the Coverage tab's map and the name of the operator network the device uses. onCreateView
 * asks for the map and starts a background download of the coverage server's network list.
 * onMapReady then loads the coverage config, sets the zoom limits and moves the camera.
 * showOperatorNetwork runs at each of these points and again after the download, since each one
 * supplies something it reads: networkText, coverageConfig for the 5G wording, operatorNetworks
 * for the SIM match. Activating the tab turns the my-location layer on, and deactivating it turns
 * the layer off.
 */
package meteor.test.and.grade.internet.connection.speed.feature.coveragemap;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.MapView;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.model.LatLng;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import app.config.CoverageConfig;
import app.fragment.FragmentListener;
import app.location.callback.LocationCallback;
import app.location.callback.LocationCallbackImpl;
import app.network.info.UiUtils;
import app.remoteconfig.FirebaseConfigSource;
import app.settings.AppSettings;
import app.ui.base.TabFragment;
import di.ServiceLocator;
import meteor.test.and.grade.internet.connection.speed.R;
import meteor.test.and.grade.internet.connection.speed.feature.coveragemap.domain.OperatorNetwork;
import okio.BufferedSource;
import okio.Okio;
import speedtest.MapController;

/**
 * The Coverage tab: a map whose zoom range and starting zoom come from the remote config's
 * coverage values, and the mobile operator network the device is on, read again each time the
 * tab is shown: the coverage server's network whose id is the SIM operator's, else the one the
 * telephony service names. With location allowed the camera goes to the device's location.
 */
public class CoverageFragment extends Fragment implements TabFragment, OnMapReadyCallback {
    /** The app preference holding the URL of the coverage server's operator networks; unset by default. */
    public static final String KEY_COVERAGE_SERVER = "pref_coverage_server";

    public GoogleMap map;
    public CoverageConfig coverageConfig;
    public OperatorNetwork operatorNetwork;
    /** The coverage server's operator networks, null until (or without) its answer. */
    public List<OperatorNetwork> operatorNetworks;
    public TextView networkText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coverage, container, false);
        ((FragmentListener) getContext()).onFragmentAttached(this);
        networkText = view.findViewById(R.id.tvCoverageNetwork);
        MapView mapView = view.findViewById(R.id.coverageMapView);
        // onMapReady arrives later, so map and coverageConfig stay null until then.
        mapView.getMapAsync(this);
        // Shows the telephony network at once; a match from the served list replaces it once
        // loadOperatorNetworks finishes.
        showOperatorNetwork();
        loadOperatorNetworks();
        return view;
    }

    /** Reads the operator networks from the coverage server off the main thread, then shows them. */
    public void loadOperatorNetworks() {
        String url = AppSettings.getInstance().getPreferences().getString(KEY_COVERAGE_SERVER, null);
        // With no server set there is no download, and the tab only ever shows the telephony
        // network.
        if (url == null) {
            return;
        }
        JsonAdapter<List<OperatorNetwork>> adapter = new Moshi.Builder().build()
                .adapter(Types.newParameterizedType(List.class, OperatorNetwork.class));
        // Results are posted to the main thread, so the fields and the text view are only touched
        // there.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // try-with-resources closes the body and the finally disconnects, whether reading
                // succeeds or throws.
                try (BufferedSource body = Okio.buffer(Okio.source(connection.getInputStream()))) {
                    List<OperatorNetwork> networks = adapter.fromJson(body);
                    handler.post(() -> {
                        // When this runs after the fragment has lost its context, the list is
                        // still stored but showOperatorNetwork returns early.
                        operatorNetworks = networks;
                        showOperatorNetwork();
                    });
                } finally {
                    connection.disconnect();
                }
            } catch (IOException | RuntimeException e) {
                // No answer or no list: the tab keeps the network the telephony service names.
            }
        }).start();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // coverageConfig is set only here, just after map, so whenever map is non-null the config
        // is set too.
        coverageConfig = ServiceLocator.get(FirebaseConfigSource.class).getCoverageConfig();
        googleMap.setMinZoomPreference(coverageConfig.getMinZoom());
        googleMap.setMaxZoomPreference(coverageConfig.getMaxZoom());
        // The default location is the fallback view; moveToDeviceLocation then moves the camera on
        // when a location is known.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapController.DEFAULT_LOCATION, coverageConfig.getDefaultZoom()));
        moveToDeviceLocation();
        // Shown again because coverageConfig now decides between the 5G and the plain wording.
        showOperatorNetwork();
    }

    /** With location allowed, puts the camera on the device's latest location, once one is known. */
    public void moveToDeviceLocation() {
        if (map == null || !UiUtils.hasLocationAccess(this)) {
            return;
        }
        LocationCallback follower = ServiceLocator.get(LocationCallback.class);
        // Follows the location from now on where it waited for the permission.
        follower.start();
        // The cast requires the registered LocationCallback to be a LocationCallbackImpl. With no
        // location yet, the camera stays where it is.
        Location location = ((LocationCallbackImpl) follower).getLastLocation();
        if (location != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), coverageConfig.getDefaultZoom()));
        }
    }

    /** The served network whose id is the SIM operator's MCC and MNC, or null. */
    public OperatorNetwork findSimNetwork() {
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // operatorNetworks is null until the server's list has arrived, so until then
        // showOperatorNetwork falls back to the telephony network.
        if (operatorNetworks == null || telephonyManager == null) {
            return null;
        }
        String simOperator = telephonyManager.getSimOperator();
        for (OperatorNetwork network : operatorNetworks) {
            // The id is compared with the SIM operator code as decimal text; for example, id
            // 310260 matches "310260".
            if (String.valueOf(network.getNetworkId()).equals(simOperator)) {
                return network;
            }
        }
        return null;
    }

    /** The network the device is registered on, or null without one. */
    public OperatorNetwork readOperatorNetwork() {
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        }
        String operator = telephonyManager.getNetworkOperator();
        String name = telephonyManager.getNetworkOperatorName();
        // An empty code or name gives null, and so does a code that is not a number.
        if (operator == null || operator.isEmpty() || name == null || name.isEmpty()) {
            return null;
        }
        int networkId;
        try {
            // MCC and MNC together, e.g. "23415" for MCC 234, MNC 15.
            networkId = Integer.parseInt(operator);
        } catch (NumberFormatException e) {
            return null;
        }
        // Only the id and the name are known here; the four other fields are left empty.
        return new OperatorNetwork(networkId, name, "", "", "", "");
    }

    public void showOperatorNetwork() {
        if (getContext() == null || networkText == null) {
            return;
        }
        OperatorNetwork simNetwork = findSimNetwork();
        // A served entry is preferred, and the telephony network is the fallback.
        operatorNetwork = simNetwork != null ? simNetwork : readOperatorNetwork();
        if (operatorNetwork == null) {
            networkText.setText(R.string.coverage_no_network);
        } else if (coverageConfig != null && coverageConfig.getFiveGEnabled()) {
            networkText.setText(getString(R.string.coverage_network_5g, operatorNetwork.getName()));
        } else {
            networkText.setText(getString(R.string.coverage_network, operatorNetwork.getName()));
        }
    }

    @Override
    public void onTabActivated() {
        // Without a context the fragment is not attached, and none of the lookups can run.
        if (getContext() == null) {
            return;
        }
        showOperatorNetwork();
        // The my-location layer needs the location permission, hence the check; map is null until
        // onMapReady.
        if (map != null && UiUtils.hasLocationAccess(this)) {
            map.setMyLocationEnabled(true);
        }
        moveToDeviceLocation();
    }

    @Override
    public void onTabDeactivated() {
        // The my-location layer only runs while the tab is shown.
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
    }
}
