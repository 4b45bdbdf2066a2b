// Stand-in for AndroidX DrawerLayout: a FrameLayout whose child laid out at START gravity is the
// drawer, hidden while closed and shown over the content while open; the drawer listeners
// (mListeners) are told of each change.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles no touch, so no edge swipe or drag moves a drawer and no scrim dims the content;
 * AndroidX DrawerLayout is a ViewGroup that does both.
 */
public class DrawerLayout extends FrameLayout {
    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_SETTLING = 2;

    /** The drawer listeners; created by whoever adds the first one. */
    public List<DrawerListener> mListeners;

    private int lockMode = LOCK_MODE_UNLOCKED;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child)) {
                child.setVisibility(View.INVISIBLE);
                child.setClickable(true);
            }
        }
    }

    public void setDrawerLockMode(int lockMode) {
        this.lockMode = lockMode;
        if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            closeDrawers(false);
        }
    }

    public int getDrawerLockMode() {
        return lockMode;
    }

    /** Opens the drawer at the given gravity. */
    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
        }
        if (drawer.getVisibility() == View.VISIBLE) {
            return;
        }
        // Jumps straight to open with one slide call at 1, where AndroidX animates the drawer and
        // reports many offsets.
        dispatchState(STATE_SETTLING);
        drawer.setVisibility(View.VISIBLE);
        drawer.bringToFront();
        for (DrawerListener listener : listeners()) {
            listener.onDrawerSlide(drawer, 1f);
            listener.onDrawerOpened(drawer);
        }
        dispatchState(STATE_IDLE);
    }

    /** Closes every open drawer. */
    public void closeDrawers(boolean peekingOnly) {
        // peekingOnly is ignored and drawers vanish at once with no slide; in AndroidX, true
        // closes only drawers that are peeking.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && child.getVisibility() == View.VISIBLE) {
                dispatchState(STATE_SETTLING);
                child.setVisibility(View.INVISIBLE);
                for (DrawerListener listener : listeners()) {
                    listener.onDrawerSlide(child, 0f);
                    listener.onDrawerClosed(child);
                }
                dispatchState(STATE_IDLE);
            }
        }
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == View.VISIBLE;
    }

    private void dispatchState(int state) {
        for (DrawerListener listener : listeners()) {
            listener.onDrawerStateChanged(state);
        }
    }

    private List<DrawerListener> listeners() {
        return mListeners == null ? new ArrayList<>() : new ArrayList<>(mListeners);
    }

    private View findDrawer(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && (childGravity(child) & Gravity.HORIZONTAL_GRAVITY_MASK) == wanted) {
                return child;
            }
        }
        return null;
    }

    private boolean isDrawerView(View child) {
        int horizontal = childGravity(child) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT;
    }

    private int childGravity(View child) {
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        return params == null || params.gravity == -1 ? 0 : Gravity.getAbsoluteGravity(params.gravity, getLayoutDirection());
    }

    /** Told of the drawer's moves. */
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);

        void onDrawerSlide(View drawerView, float slideOffset);
    }
}
