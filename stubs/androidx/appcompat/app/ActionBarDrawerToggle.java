// Stand-in for AndroidX ActionBarDrawerToggle: ties a DrawerLayout to the Toolbar's navigation
// button. The activity reaches its fields (mActivityImpl, mHomeAsUpIndicator,
// mDrawerIndicatorEnabled, mHasCustomUpIndicator, mOpenDrawerContentDescRes,
// mToolbarNavigationClickListener) and overrides onDrawerClosed/onDrawerStateChanged.
package androidx.appcompat.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    public final ToolbarCompatDelegate mActivityImpl;
    public Drawable mHomeAsUpIndicator;
    public boolean mDrawerIndicatorEnabled = true;
    public boolean mHasCustomUpIndicator;
    public final int mOpenDrawerContentDescRes;
    public View.OnClickListener mToolbarNavigationClickListener;

    private final DrawerLayout mDrawerLayout;
    private final int mCloseDrawerContentDescRes;
    private final Drawable mSlider;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.mActivityImpl = new ToolbarCompatDelegate(toolbar);
        this.mDrawerLayout = drawerLayout;
        this.mOpenDrawerContentDescRes = openDrawerContentDescRes;
        this.mCloseDrawerContentDescRes = closeDrawerContentDescRes;
        this.mHomeAsUpIndicator = getThemeUpIndicator();
        // Unlike AndroidX, whose toggle draws a DrawerArrowDrawable that turns from bars into an
        // arrow as the drawer slides, this slider is a plain white bar 24 dp wide and a sixth as
        // tall (48 by 8 pixels at density 2), and setPosition only sets its level.
        GradientDrawable bars = new GradientDrawable();
        bars.setColor(0xFFFFFFFF);
        int size = (int) (24 * activity.getResources().getDisplayMetrics().density);
        bars.setSize(size, size / 6);
        this.mSlider = bars;
        toolbar.setNavigationOnClickListener(v -> {
            if (mDrawerIndicatorEnabled) {
                toggle();
            } else if (mToolbarNavigationClickListener != null) {
                mToolbarNavigationClickListener.onClick(v);
            }
        });
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setPosition(1f);
        if (mDrawerIndicatorEnabled) {
            mActivityImpl.setActionBarDescription(mCloseDrawerContentDescRes);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setPosition(0f);
        if (mDrawerIndicatorEnabled) {
            mActivityImpl.setActionBarDescription(mOpenDrawerContentDescRes);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        setPosition(Math.min(1f, Math.max(0f, slideOffset)));
    }

    /** The theme's own up indicator: the toolbar's navigation icon as first found. */
    public Drawable getThemeUpIndicator() {
        return mActivityImpl.mDefaultUpIndicator;
    }

    /** Shows the drawable as the navigation button, with the description resource. */
    public void setActionBarUpIndicator(Drawable upDrawable, int contentDescRes) {
        mActivityImpl.mToolbar.setNavigationIcon(upDrawable);
        mActivityImpl.setActionBarDescription(contentDescRes);
    }

    /** setHomeAsUpIndicator: a resource of 0 goes back to the theme's indicator. */
    public void setHomeAsUpIndicator(int resId) {
        Drawable indicator = resId != 0 ? mActivityImpl.mToolbar.getContext().getDrawable(resId) : null;
        if (indicator == null) {
            mHomeAsUpIndicator = getThemeUpIndicator();
            mHasCustomUpIndicator = false;
        } else {
            mHomeAsUpIndicator = indicator;
            mHasCustomUpIndicator = true;
        }
        if (!mDrawerIndicatorEnabled) {
            setActionBarUpIndicator(mHomeAsUpIndicator, 0);
        }
    }

    /** Moves the drawer arrow: 0 closed, 1 open. */
    public void setPosition(float position) {
        mSlider.setLevel(Math.round(position * 10000));
    }

    /** syncState: the indicator and its description follow the drawer's state. */
    public void syncState() {
        setPosition(mDrawerLayout.isDrawerOpen(Gravity.START) ? 1f : 0f);
        if (mDrawerIndicatorEnabled) {
            setActionBarUpIndicator(mSlider, mDrawerLayout.isDrawerOpen(Gravity.START) ? mCloseDrawerContentDescRes : mOpenDrawerContentDescRes);
        }
    }

    /** toggle: closes an open drawer, opens a closed one unless it is locked closed. */
    public void toggle() {
        // AndroidX closes a visible drawer only when it is not locked open, and otherwise falls
        // through to opening it; here, an open drawer closes whatever its lock mode, and
        // isDrawerOpen rather than visibility decides.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers(false);
        } else if (mDrawerLayout.getDrawerLockMode() != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    /** Reaches the toolbar's navigation button. */
    public static final class ToolbarCompatDelegate {
        final Toolbar mToolbar;
        final Drawable mDefaultUpIndicator;

        ToolbarCompatDelegate(Toolbar toolbar) {
            this.mToolbar = toolbar;
            this.mDefaultUpIndicator = toolbar.getNavigationIcon();
        }

        public void setActionBarDescription(int contentDescRes) {
            if (contentDescRes == 0) {
                mToolbar.setNavigationContentDescription(null);
            } else {
                mToolbar.setNavigationContentDescription(contentDescRes);
            }
        }
    }
}
