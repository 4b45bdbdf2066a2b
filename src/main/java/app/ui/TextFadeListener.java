/*
 * Completes a fade-out of a row's time text: when it ends, the new text is set and a 250 ms fade
 * from transparent to opaque follows, so the text changes while it cannot be seen.
 */
package app.ui;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * When a result row's time text has faded out, puts the new text in and fades it back in.
 */
public class TextFadeListener implements Animation.AnimationListener {
    private final ResultListAdapter.ViewHolder holder;
    private final String text;

    public TextFadeListener(ResultListAdapter.ViewHolder holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    /**
     * Start and repeat events need no action.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        holder.timeView.setText(text);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(250L);
        holder.timeView.startAnimation(fadeIn);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
