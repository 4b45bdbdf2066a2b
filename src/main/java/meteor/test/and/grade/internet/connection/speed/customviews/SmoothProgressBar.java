/*
 * Tints a horizontal progress bar with one colour, either set at once or faded through
 * ArgbEvaluator. The color field always holds the last tint applied, so a new fade starts from
 * wherever a running one was cancelled.
 */
package meteor.test.and.grade.internet.connection.speed.customviews;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The test's progress bar, tinted in the colour of the current rating; colour changes fade over
 * the set duration.
 */
public class SmoothProgressBar extends ProgressBar {
    private int color;
    /**
     * Fade length in milliseconds; a negative value is treated as 0 when a fade starts.
     */
    private int colorChangeAnimationDuration = 300;
    private ValueAnimator colorAnimator;

    public SmoothProgressBar(Context context) {
        this(context, null);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setColorChangeAnimationDuration(int millis) {
        colorChangeAnimationDuration = millis;
    }

    public void setColor(int color) {
        // A running fade is stopped first, or its next update would overwrite this colour.
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
        applyColor(color);
    }

    private void applyColor(int color) {
        this.color = color;
        ColorStateList tint = ColorStateList.valueOf(color);
        // Both the progress and the indeterminate tints get the colour, so the bar matches in
        // either mode.
        setProgressTintList(tint);
        setIndeterminateTintList(tint);
    }

    public void animateToColor(int target) {
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
        // A fade cancelled halfway continues from its midway colour instead of jumping. Before any
        // colour is set this starts from 0, which is fully transparent.
        colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), color, target);
        // ValueAnimator rejects a negative duration, hence the clamp.
        colorAnimator.setDuration(Math.max(0, colorChangeAnimationDuration));
        colorAnimator.addUpdateListener(animation -> applyColor((Integer) animation.getAnimatedValue()));
        colorAnimator.start();
    }
}
