/*
 * A custom View. startAnimation runs an endlessly repeating 900 ms linear animator whose phase,
 * from 0 to 1, drives onDraw. Each streak is a vertical line one third of the view's height,
 * shaded by a LinearGradient from gradientColor at its tail to color at its head. Streaks are
 * spaced evenly across the width and offset in phase so they fall staggered. stopAnimation cancels
 * and drops the animator, which leaves the streaks frozen at their last phase.
 */
package meteor.test.and.grade.internet.connection.speed.customviews;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A falling streak that shows a test stage is running: a line fading from its gradient colour to
 * its colour, sweeping down the view over and over while animated. The value sets how many streaks
 * fall side by side.
 */
public class Meteor extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.GRAY;
    private int gradientColor = Color.TRANSPARENT;
    /**
     * Never below 1, as setValue enforces, so onDraw never divides by zero when spacing the
     * streaks.
     */
    private int count = 1;
    private int colorAnimationTime = 300;
    /**
     * How far through one sweep the animation is, from 0 to 1; only the sweep animator writes it.
     */
    private float phase;
    private ValueAnimator sweep;
    private ValueAnimator colorAnimator;

    public Meteor(Context context) {
        this(context, null);
    }

    public Meteor(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        if (colorAnimator != null) {
            // Cancelled so a running colour animation cannot overwrite the colour set here on its
            // next frame.
            colorAnimator.cancel();
        }
        this.color = color;
        invalidate();
    }

    public void setGradientColor(int gradientColor) {
        this.gradientColor = gradientColor;
        invalidate();
    }

    /** The number of streaks. */
    public void setValue(int value) {
        // Zero or negative values become a single streak.
        this.count = Math.max(1, value);
        invalidate();
    }

    public void setColorAnimationTime(int millis) {
        colorAnimationTime = millis;
    }

    public void animateToColor(int target) {
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
        // Starts from the colour currently shown, so an interrupted change continues from there; a
        // negative time is clamped to 0.
        colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), color, target);
        colorAnimator.setDuration(Math.max(0, colorAnimationTime));
        colorAnimator.addUpdateListener(animation -> {
            color = (Integer) animation.getAnimatedValue();
            invalidate();
        });
        colorAnimator.start();
    }

    /** Starts the streaks falling, over and over. */
    public void startAnimation() {
        // A second call while the sweep runs is ignored, so only one animator drives phase.
        // stopAnimation clears sweep, so the next start builds a new one.
        if (sweep != null && sweep.isRunning()) {
            return;
        }
        sweep = ValueAnimator.ofFloat(0f, 1f);
        sweep.setDuration(900);
        sweep.setRepeatCount(ValueAnimator.INFINITE);
        sweep.setInterpolator(new LinearInterpolator());
        sweep.addUpdateListener(animation -> {
            phase = (Float) animation.getAnimatedValue();
            invalidate();
        });
        sweep.start();
    }

    public void stopAnimation() {
        if (sweep != null) {
            sweep.cancel();
            sweep = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // The head travels from 0 to h plus length, so each streak enters from above the view and
        // leaves it completely at the bottom.
        float length = h / 3f;
        for (int i = 0; i < count; i++) {
            // Divides the width into count plus 1 gaps; with count 2 and a width of 300, the
            // streaks sit at x 100 and 200.
            float x = w * (i + 1f) / (count + 1f);
            // Each streak is shifted by i over count of a sweep. With h 300 (length 100) and phase
            // 0.25, streak 0 has its head at 100, and streak 1 uses 0.75 and has its head at 300
            // with its tail at 200.
            float head = (phase + i / (float) count) % 1f * (h + length);
            float tail = head - length;
            // A new shader is made each frame because the streak's endpoints move.
            paint.setShader(new LinearGradient(x, tail, x, head, gradientColor, color, Shader.TileMode.CLAMP));
            canvas.drawLine(x, tail, x, head, paint);
        }
    }
}
