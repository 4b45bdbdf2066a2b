package k7;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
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

import app.config.CoverageConfig;
import app.fragment.FragmentListener;
import app.remoteconfig.FirebaseConfigSource;
import app.ui.base.TabFragment;
import di.ServiceLocator;
import meteor.test.and.grade.internet.connection.speed.R;
import meteor.test.and.grade.internet.connection.speed.feature.coveragemap.domain.OperatorNetwork;
import v7.MapController;

/**
 * The Coverage tab: a map whose zoom range and starting zoom come from the remote config's
 * coverage values, and the mobile operator network the device is on, read again each time the
 * tab is shown.
 */
public class CoverageFragment extends Fragment implements TabFragment, OnMapReadyCallback {
    public GoogleMap map;
    public CoverageConfig coverageConfig;
    public OperatorNetwork operatorNetwork;
    public TextView networkText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coverage, container, false);
        ((FragmentListener) getContext()).onFragmentAttached(this);
        networkText = view.findViewById(R.id.tvCoverageNetwork);
        MapView mapView = view.findViewById(R.id.coverageMapView);
        mapView.getMapAsync(this);
        showOperatorNetwork();
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        coverageConfig = ServiceLocator.get(FirebaseConfigSource.class).getCoverageConfig();
        googleMap.setMinZoomPreference(coverageConfig.getMinZoom());
        googleMap.setMaxZoomPreference(coverageConfig.getMaxZoom());
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapController.DEFAULT_LOCATION, coverageConfig.getDefaultZoom()));
        showOperatorNetwork();
    }

    /** The network the device is registered on, or null without one. */
    public OperatorNetwork readOperatorNetwork() {
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        }
        String operator = telephonyManager.getNetworkOperator();
        String name = telephonyManager.getNetworkOperatorName();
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
        return new OperatorNetwork(networkId, name, "", "", "", "");
    }

    public void showOperatorNetwork() {
        if (getContext() == null || networkText == null) {
            return;
        }
        operatorNetwork = readOperatorNetwork();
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
        if (getContext() == null) {
            return;
        }
        showOperatorNetwork();
        if (map != null && (Build.VERSION.SDK_INT < 23
                || getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            map.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onTabDeactivated() {
        // The my-location layer only runs while the tab is shown.
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
    }
}
