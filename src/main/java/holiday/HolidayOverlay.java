/*
 * Adds a fixed number of small round views to the container, each with its own endlessly repeating
 * vertical animator kept in a MonsterSprite so it can be reached later. Size, horizontal position,
 * speed and start delay are random for each sprite, so the sprites fall out of step. start only
 * adds sprites while the list is empty.
 */
package holiday;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import meteor.test.and.grade.internet.connection.speed.R;

/**
 * Holiday decoration over a screen: small sprites falling from the top to the bottom of the
 * container, over and over, until their animators are ended.
 */
public class HolidayOverlay {
    /**
     * How many sprites one start adds.
     */
    private static final int SPRITE_COUNT = 12;

    public final ViewGroup container;
    public final List<MonsterSprite> sprites = new ArrayList<>();
    private final Random random = new Random();

    public HolidayOverlay(ViewGroup container) {
        this.container = container;
    }

    /** Adds the sprites (again, after they were removed) and starts them falling. */
    public void start() {
        // A second start while sprites exist adds nothing, so the sprites never double.
        if (!sprites.isEmpty()) {
            return;
        }
        // Clamped to 1 because Random.nextInt throws for a bound of 0, as it would before the
        // container is laid out.
        int width = Math.max(container.getWidth(), 1);
        int height = Math.max(container.getHeight(), 1);
        float density = container.getResources().getDisplayMetrics().density;
        for (int i = 0; i < SPRITE_COUNT; i++) {
            // 8 to 17 dp; with density 2.0 that is 16 to 34 px.
            int size = (int) ((8 + random.nextInt(10)) * density);
            View view = new View(container.getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(container.getContext().getColor(R.color.holiday_sprite));
            view.setBackground(shape);
            view.setX(random.nextInt(width));
            // Each sprite starts one sprite height above the top, out of view.
            view.setTranslationY(-size);
            container.addView(view, new FrameLayout.LayoutParams(size, size));

            MonsterSprite sprite = new MonsterSprite(view);
            // Falls from just above the top until its top edge reaches the container's bottom.
            ValueAnimator fall = ValueAnimator.ofFloat(-size, height);
            // Each fall takes 4 to 8 s and starts after up to 3 s, so the sprites move out of
            // step.
            fall.setDuration(4000 + random.nextInt(4000));
            fall.setStartDelay(random.nextInt(3000));
            fall.setInterpolator(new LinearInterpolator());
            // Repeats without end, and each repeat starts again above the top.
            fall.setRepeatCount(ValueAnimator.INFINITE);
            fall.addUpdateListener(animation -> view.setTranslationY((float) animation.getAnimatedValue()));
            sprite.animators.add(fall);
            sprites.add(sprite);
            fall.start();
        }
    }
}
