/*
 * Calls load on whatever thread runs this, then posts to the fragment's handler, so the thresholds
 * are set on that handler's thread. The circles start here only if layout has already given the
 * fragment a width; otherwise LayoutReadyListener starts them, because it checks
 * performanceCalculator.
 */
package speedtest;

import app.performance.ContextServiceWrapper;
import meteor.test.and.grade.internet.connection.speed.Application;

/**
 * Loads the rating thresholds off the main thread, then on it hands them to the fragment and, once
 * the screen has been measured, starts the intro circles.
 */
public class IntroCirclesRunnable implements Runnable {
    private final SpeedTestFragment fragment;

    public IntroCirclesRunnable(SpeedTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final ContextServiceWrapper wrapper = Application.getServiceWrapper();
        wrapper.load();
        fragment.handler.post(() -> {
            fragment.performanceCalculator = wrapper.thresholds;
            if (fragment.getScreenWidth() > 0) {
                fragment.showIntroCircles();
            }
        });
    }
}
