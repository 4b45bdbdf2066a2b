/*
 * Map work is posted to a main-thread handler: each activation posts a load, which replaces
 * results from the database and syncs the markers, then a showMarkers step, which shows the marker
 * count and hands the newest marked result to a DispatchTask. Both go on one queue in that order,
 * so showMarkers always sees the freshly loaded list. permissionAsked limits the location request
 * to once per fragment instance, and the my-location layer is turned on when the tab is activated
 * with access and off when it is deactivated.
 */
package speedtest;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.MapView;
import com.google.android.libraries.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;

import app.fragment.FragmentListener;
import app.network.info.UiUtils;
import app.tasks.DispatchTask;
import app.result.SpeedTestResult;
import app.ui.base.TabFragment;
import meteor.test.and.grade.internet.connection.speed.R;
import meteor.test.and.grade.internet.connection.speed.database.SpeedTestDatabase;

/**
 * The Map tab: a marker for every stored result that has a place. The host activity is told of
 * the fragment when its view is made. Without location access the tab asks for it once, through
 * the activity, under REQUEST_CODE; the activity reloads the map when the answer comes.
 */
public class MapFragment extends Fragment implements TabFragment, OnMapReadyCallback {
    public static int REQUEST_CODE = 1;

    public MapController mapController = new MapController();
    public List<SpeedTestResult> results = new ArrayList<>();
    public TextView resultsCountText;
    public boolean permissionAsked;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        ((FragmentListener) getContext()).onFragmentAttached(this);
        resultsCountText = view.findViewById(R.id.tvMapResultsCount);
        MapView mapView = view.findViewById(R.id.resultsMapView);
        // onMapReady comes later; until then map is null and the posted steps return early.
        mapView.getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapController.map = googleMap;
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapController.DEFAULT_LOCATION, 12));
        // The load is posted before the marker step, so the count and the newest result come from
        // the new list.
        loadResults();
        updateMap();
    }

    /**
     * Reads the stored results from the database and puts the map's markers in step with them.
     * Runs after the caller's current work, like updateMap, and in the order they were asked for.
     */
    public void loadResults() {
        handler.post(() -> {
            // The post may run after the fragment is detached; then nothing is read.
            if (getContext() == null) {
                return;
            }
            // The handler uses the main looper, so this database read runs on the main thread.
            results = new ArrayList<>(SpeedTestDatabase.getInstance(getContext()).speedTestDao().getAll());
            // Results loaded before the map is ready give no markers until the next load.
            mapController.showResults(results);
        });
    }

    /** Shows how many results are on the map and centres it on the newest of them. */
    public void updateMap() {
        handler.post(this::showMarkers);
    }

    private void showMarkers() {
        if (mapController.map == null || getContext() == null) {
            return;
        }
        if (resultsCountText != null) {
            // The count is the number of markers, so results without a place are not counted.
            resultsCountText.setText(getString(R.string.map_results_count, mapController.markers.size()));
        }
        SpeedTestResult newest = null;
        for (SpeedTestResult result : results) {
            // Only marked results count, and the strict > keeps the first of equal times; times
            // 100 (marked), 300 (no place), 200 (marked) pick 200.
            if (mapController.markers.containsKey(result.id) && (newest == null || result.timeMillis > newest.timeMillis)) {
                newest = result;
            }
        }
        if (newest != null) {
            new DispatchTask(this, newest).run();
        }
    }

    @Override
    public void onTabActivated() {
        if (getContext() == null) {
            return;
        }
        if (UiUtils.hasLocationAccess(this)) {
            if (mapController.map != null) {
                // Turned on only after the access check just above.
                mapController.map.setMyLocationEnabled(true);
            }
            loadResults();
            updateMap();
        } else if (!permissionAsked && Build.VERSION.SDK_INT >= 23) {
            // Set before asking, so activations while the prompt is open do not ask again.
            permissionAsked = true;
            // Asked through the activity, so the activity's result callback gets the answer under
            // REQUEST_CODE.
            getActivity().requestPermissions(new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
        }
    }

    @Override
    public void onTabDeactivated() {
        // The my-location layer only runs while the tab is shown.
        if (mapController.map != null) {
            mapController.map.setMyLocationEnabled(false);
        }
    }
}
