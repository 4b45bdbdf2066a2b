/*
 * A custom View that draws a progress ring. onDraw takes a square from the view's smaller side,
 * draws a light-grey track, draws a coloured arc from the top whose sweep is fraction() of 360
 * degrees, and centres the value and label text. The value and the colour each change either at
 * once through a setter or gradually through a ValueAnimator. Each setter cancels the matching
 * running animator so that a later frame cannot overwrite the new value. Stroke widths scale with
 * screen density, and text sizes scale with the ring.
 */
package meteor.test.and.grade.internet.connection.speed.customviews;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * A ring that fills clockwise with its value against its maximum, showing the value in the middle
 * and a label under it. For ping (a maximum awesome ping set) a lower value fills more.
 */
public class Circle extends View {
    public int mColorChangeAnimationTime = 300;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    private float value;
    /**
     * Starts at 1 so fraction has a positive divisor before setMaxValue is called.
     */
    private float maxValue = 1f;
    /**
     * Zero selects the plain value over maximum fill; any positive value switches fraction to the
     * inverted ping formula.
     */
    private int maxAwesomePingValue;
    private String label = "";
    private int color = Color.GRAY;
    private ValueAnimator valueAnimator;
    private ValueAnimator colorAnimator;

    public Circle(Context context) {
        this(context, null);
    }

    public Circle(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(6 * density);
        trackPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setFakeBoldText(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(Color.DKGRAY);
        // Applies the default grey to both the arc and the value text.
        setColor(color);
    }

    public void setColorChangeAnimationTime(int millis) {
        mColorChangeAnimationTime = millis;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setMaxAwesomePingValue(int maxAwesomePingValue) {
        this.maxAwesomePingValue = maxAwesomePingValue;
        invalidate();
    }

    public void setLabel(String label) {
        // A null label is stored as empty so drawText always gets a string; the same text becomes
        // the view's content description.
        this.label = label == null ? "" : label;
        setContentDescription(this.label);
        invalidate();
    }

    /** The colour of the value text. */
    public void setTextColor(int textColor) {
        // setColor and the colour animation also write valuePaint, so a later colour change
        // replaces the text colour set here.
        valuePaint.setColor(textColor);
        invalidate();
    }

    public void setValue(float value) {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.value = value;
        invalidate();
    }

    public float getValue() {
        return value;
    }

    /** Moves the shown value to the new one over a short animation. */
    public void animateValue(float target) {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // Starts from the value currently shown, so retargeting mid-animation carries on from
        // there instead of jumping back.
        valueAnimator = ValueAnimator.ofFloat(value, target);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(animation -> {
            value = (Float) animation.getAnimatedValue();
            invalidate();
        });
        valueAnimator.start();
    }

    /** The ring's (and the value text's) colour. */
    public void setColor(int color) {
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
        applyColor(color);
    }

    private void applyColor(int color) {
        this.color = color;
        arcPaint.setColor(color);
        valuePaint.setColor(color);
        invalidate();
    }

    public void animateToColor(int target, int durationMillis) {
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
        // Starts from the color field, which the running animator updates every frame, so an
        // interrupted colour change continues from the shown colour. A negative duration is
        // clamped to 0.
        colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), color, target);
        colorAnimator.setDuration(Math.max(0, durationMillis));
        colorAnimator.addUpdateListener(animation -> applyColor((Integer) animation.getAnimatedValue()));
        colorAnimator.start();
    }

    private float fraction() {
        // With no positive maximum the ring is all or nothing: full for any positive value, empty
        // otherwise.
        if (maxValue <= 0) {
            return value > 0 ? 1f : 0f;
        }
        // In ping mode with maxValue 100 and maxAwesomePingValue 20: value 20 gives 1, value 70
        // gives 0.5, and value 10 gives 1.1, which is clamped to 1. A value of 0 or less stays
        // empty. In plain mode, 40 out of 100 gives 0.4.
        float f = maxAwesomePingValue > 0
                ? (value <= 0 ? 0f : 1f - (value - maxAwesomePingValue) / maxValue)
                : value / maxValue;
        return Math.max(0f, Math.min(1f, f));
    }

    private String valueText() {
        // Whole numbers and values of 10 or more are rounded, so 12.4 shows as "12" and 3.0 as
        // "3". Smaller fractional values keep one decimal in the default locale, so 3.24 shows as
        // "3.2".
        if (value >= 10 || value == Math.round(value)) {
            return String.valueOf(Math.round(value));
        }
        return String.format(Locale.getDefault(), "%.1f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero width or height means the view is not laid out yet, so nothing is drawn.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float stroke = arcPaint.getStrokeWidth();
        // Inset by the stroke width on every side so the thick arc stays inside the view. For a
        // 200 by 300 view with a 12 px stroke, size is 200 and the bounds are 12 to 188 across and
        // 62 to 238 down.
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        bounds.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawOval(bounds, trackPaint);
        // A start of -90 degrees is the top; a positive sweep runs clockwise.
        canvas.drawArc(bounds, -90f, 360f * fraction(), false, arcPaint);
        valuePaint.setTextSize(size / 4.5f);
        labelPaint.setTextSize(size / 10f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The baseline is lowered by a third of the text size so the digits sit near the vertical
        // centre; the label goes 1.6 label heights below it.
        canvas.drawText(valueText(), cx, cy + valuePaint.getTextSize() / 3f, valuePaint);
        canvas.drawText(label, cx, cy + valuePaint.getTextSize() / 3f + labelPaint.getTextSize() * 1.6f, labelPaint);
    }
}
