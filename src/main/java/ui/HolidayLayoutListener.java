/*
 * Waits for the settings screen's root view to be laid out once, then starts the activity's
 * holiday overlay on that root. The overlay is created only if the activity has none yet, so an
 * existing one is reused.
 */
package ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import holiday.HolidayOverlay;
import meteor.test.and.grade.internet.connection.speed.activities.SettingsActivity;

/**
 * Waits for the screen's first layout (so its size is known), then puts the holiday overlay on it.
 */
public class HolidayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SettingsActivity activity;
    public final View rootView;

    public HolidayLayoutListener(SettingsActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first makes this run once per registration, so later layout passes do
        // not start the overlay again.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (activity.holidayOverlay == null) {
            // The root must be a ViewGroup, or this cast throws ClassCastException.
            activity.holidayOverlay = new HolidayOverlay((ViewGroup) rootView);
        }
        activity.holidayOverlay.start();
    }
}
