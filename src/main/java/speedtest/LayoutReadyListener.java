/*
 * Pairs with IntroCirclesRunnable: whichever of layout and threshold loading finishes second calls
 * showIntroCircles.
 */
package speedtest;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs once the test card has been laid out: takes the screen size from the fragment's view, parks
 * the card below the screen, resets the test views and, once the thresholds are in, starts the
 * intro circles.
 */
public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final SpeedTestFragment fragment;

    public LayoutReadyListener(SpeedTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        View root = fragment.getView();
        // A layout pass can come before the view has a size; the listener stays registered until
        // both width and height are nonzero.
        if (root == null || root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        // Removed at once, so later layout passes of the card do not reset the views again.
        fragment.getCardLayout().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.setScreenWidth(root.getWidth());
        fragment.setScreenHeight(root.getHeight());
        // Moving the card down by the full height puts its top at the bottom edge, out of view.
        fragment.getCardLayout().setTranslationY(root.getHeight());
        fragment.resetUi();
        if (fragment.performanceCalculator != null) {
            fragment.showIntroCircles();
        }
    }
}
