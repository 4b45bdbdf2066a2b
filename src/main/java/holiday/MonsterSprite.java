/*
 * Pairs one sprite's view with the animators that move it, so both can be reached together.
 */
package holiday;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One falling holiday sprite: its view and the animators that move it.
 */
public class MonsterSprite {
    public final View view;
    public final List<ValueAnimator> animators = new ArrayList<>();

    public MonsterSprite(View view) {
        this.view = view;
    }
}
