/*
 * A TextView that draws a stroked rounded rectangle behind its centred text. setPerformance picks
 * the string for the rating and gives the outline and the text the same colour from
 * PerformanceColors. The outline is drawn before super.onDraw, so the text is painted over it.
 */
package meteor.test.and.grade.internet.connection.speed.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import app.network.info.PerformanceColors;
import app.performance.PerformanceRating;
import meteor.test.and.grade.internet.connection.speed.R;

/**
 * A rating label: the rating's name in a rounded badge of the rating's colour.
 */
public class CircularTextView extends TextView {
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularTextView(Context context) {
        this(context, null);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        badgePaint.setStyle(Paint.Style.STROKE);
        badgePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        badgePaint.setColor(Color.GRAY);
    }

    /** Shows the rating's name, in its colour. */
    public void setPerformance(PerformanceRating rating) {
        int textId;
        // A null rating shows the poor text, but the colour lookup below is passed the original
        // rating, null included.
        switch (rating == null ? PerformanceRating.POOR : rating) {
            case ROCKET:
                textId = R.string.performance_rocket;
                break;
            case AWESOME:
                textId = R.string.performance_awesome;
                break;
            case VERY_GOOD:
                textId = R.string.performance_very_good;
                break;
            case OK:
                textId = R.string.performance_ok;
                break;
            // Every rating not listed above, POOR included, falls through to the poor text.
            default:
                textId = R.string.performance_poor;
                break;
        }
        setText(textId);
        int color = PerformanceColors.INSTANCE.getColorForPerformance(rating);
        badgePaint.setColor(color);
        setTextColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = badgePaint.getStrokeWidth();
        // The radius is half the inner height, so the short ends are full semicircles; for
        // example, a height of 40 with a 2 px stroke gives a radius of 18.
        float radius = (getHeight() - 2 * inset) / 2f;
        canvas.drawRoundRect(inset, inset, getWidth() - inset, getHeight() - inset, radius, radius, badgePaint);
        super.onDraw(canvas);
    }
}
