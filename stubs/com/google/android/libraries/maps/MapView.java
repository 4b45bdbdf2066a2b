// Stand-in for the Maps SDK MapView: holds one GoogleMap, hands it to getMapAsync callbacks once
// the view is attached, and draws its markers as dots around the camera target (Web Mercator
// projection at the camera zoom) on a plain background; a tap near a dot centres the map on it.
package com.google.android.libraries.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.Marker;

import java.util.ArrayList;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint locationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE8EEF2);
        markerPaint.setColor(0xFFD32F2F);
        locationPaint.setColor(0xFF1976D2);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        post(() -> callback.onMapReady(map));
    }

    private float[] project(LatLng point) {
        double scale = 256.0 * Math.pow(2, map.zoom) * getResources().getDisplayMetrics().density;
        double x = (point.longitude - map.target.longitude) / 360.0 * scale;
        double y = (mercatorY(map.target.latitude) - mercatorY(point.latitude)) * scale;
        return new float[]{(float) (getWidth() / 2.0 + x), (float) (getHeight() / 2.0 + y)};
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = 6 * getResources().getDisplayMetrics().density;
        for (Marker marker : map.markers) {
            float[] at = project(marker.getPosition());
            canvas.drawCircle(at[0], at[1], radius, markerPaint);
        }
        if (map.isMyLocationEnabled()) {
            // Drawn at the view's centre whatever the device position; the Maps SDK places the dot
            // at the device location.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, locationPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float reach = 16 * getResources().getDisplayMetrics().density;
            for (Marker marker : new ArrayList<>(map.markers)) {
                float[] at = project(marker.getPosition());
                if (Math.abs(at[0] - event.getX()) < reach && Math.abs(at[1] - event.getY()) < reach) {
                    map.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                    return true;
                }
            }
        }
        // Every touch is consumed and only taps on markers act, so there is no panning or pinch
        // zoom as in the Maps SDK.
        return true;
    }
}
