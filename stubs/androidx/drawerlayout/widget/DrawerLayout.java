// Stand-in for AndroidX DrawerLayout: a FrameLayout whose child laid out at START gravity is the
// drawer, hidden while closed and shown over the content while open; the drawer listeners (list w,
// r(int) = open, c(boolean) = close all, as the shrunk library names them) are told of each change.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {
    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_SETTLING = 2;

    /** The drawer listeners; created by whoever adds the first one. */
    public List<DrawerListener> w;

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
            c(false);
        }
    }

    public int getDrawerLockMode() {
        return lockMode;
    }

    /** Opens the drawer at the given gravity. */
    public void r(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
        }
        if (drawer.getVisibility() == View.VISIBLE) {
            return;
        }
        dispatchState(STATE_SETTLING);
        drawer.setVisibility(View.VISIBLE);
        drawer.bringToFront();
        for (DrawerListener listener : listeners()) {
            listener.d(drawer, 1f);
            listener.a(drawer);
        }
        dispatchState(STATE_IDLE);
    }

    /** Closes every open drawer. */
    public void c(boolean peekingOnly) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && child.getVisibility() == View.VISIBLE) {
                dispatchState(STATE_SETTLING);
                child.setVisibility(View.INVISIBLE);
                for (DrawerListener listener : listeners()) {
                    listener.d(child, 0f);
                    listener.b(child);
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
            listener.c(state);
        }
    }

    private List<DrawerListener> listeners() {
        return w == null ? new ArrayList<>() : new ArrayList<>(w);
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

    /** Told of the drawer's moves: a = opened, b = closed, c = state changed, d = slid. */
    public interface DrawerListener {
        void a(View drawerView);

        void b(View drawerView);

        void c(int newState);

        void d(View drawerView, float slideOffset);
    }
}
