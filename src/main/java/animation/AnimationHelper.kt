/*
 * Wraps View.animate() to move a view to absolute x and y in its parent's coordinates; moveTo is
 * the short form that passes the shared interpolator and no listener.
 */
package animation

import android.animation.Animator
import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator

/**
 * Moves views to a point on screen with a view animation.
 */
class AnimationHelper(val context: Context?) {

    /** The interpolator [moveTo] uses. */
    var interpolator: Interpolator = AccelerateDecelerateInterpolator()

    /** Moves the view to (x, y) after the delay, over the duration, with the given interpolator. */
    fun animateTo(
        view: View,
        x: Float,
        y: Float,
        startDelay: Int,
        duration: Int,
        listener: Animator.AnimatorListener?,
        interpolator: Interpolator?
    ) {
        // The Int delay and duration are widened to Long milliseconds, and the listener is always
        // set, so a null listener clears one left by an earlier animation of this view.
        val animator = view.animate().x(x).y(y)
            .setStartDelay(startDelay.toLong())
            .setDuration(duration.toLong())
            .setListener(listener)
        // When null, the view's animator keeps whatever interpolator it last had.
        if (interpolator != null) {
            animator.interpolator = interpolator
        }
        animator.start()
    }

    /** Moves the view to (x, y) after the delay, over the duration, with [interpolator]. */
    fun moveTo(view: View, x: Float, y: Float, startDelay: Int, duration: Int) {
        animateTo(view, x, y, startDelay, duration, null, interpolator)
    }
}
