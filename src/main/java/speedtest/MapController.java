/*
 * Keeps the markers in step with the list it is given: a located result without a marker gets one,
 * a marker whose result is missing or has no place is removed, and the rest stay as they are. The
 * map field stays null until set from outside; until then showResults does nothing.
 */
package speedtest;

import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.libraries.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.result.SpeedTestResult;

/**
 * The results map: its GoogleMap once ready and one marker per stored result that has a place,
 * keyed by the result's id.
 */
public class MapController {
    /** Where the map looks when no result or location is known. */
    public static final LatLng DEFAULT_LOCATION = new LatLng(51.5074, -0.1278);

    public GoogleMap map;
    public final Map<Long, Marker> markers = new HashMap<>();

    /** Puts a marker on each located result and takes off those of results no longer given. */
    public void showResults(List<SpeedTestResult> results) {
        if (map == null) {
            return;
        }
        Set<Long> kept = new HashSet<>();
        for (SpeedTestResult result : results) {
            // A place of exactly (0, 0) means the result has no location.
            if (result.latitude == 0 && result.longitude == 0) {
                continue;
            }
            kept.add(result.id);
            // Only ids not yet marked get a marker, so a result whose place changes keeps its
            // first marker position; an id repeated in the list gets one marker.
            if (!markers.containsKey(result.id)) {
                Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(result.latitude, result.longitude)));
                markers.put(result.id, marker);
            }
        }
        // Walks a copy of the keys, because removing from markers while iterating its own key set
        // would throw ConcurrentModificationException.
        for (Long id : new HashSet<>(markers.keySet())) {
            if (!kept.contains(id)) {
                // Map.remove returns the Marker, and its own remove takes it off the map.
                markers.remove(id).remove();
            }
        }
    }
}
