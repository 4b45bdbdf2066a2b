// Stand-in for AndroidX ActionBarDrawerToggle under its shrunk name: ties a DrawerLayout to the
// Toolbar's navigation button. Shrunk members: a = toolbar delegate (a.e(int) sets the button's
// description), e = up indicator, f = drawer indicator on, g = custom up indicator set,
// h = open-description resource, j = navigation click listener; onDrawerClosed/onDrawerStateChanged
// are overridden by the activity, e() = theme up indicator, f(Drawable,int) = set indicator,
// g(int) = setHomeAsUpIndicator, h(float) = arrow position, i() = syncState, j() = toggle.
package e;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class c_2 implements DrawerLayout.DrawerListener {
    public final ToolbarDelegate a;
    public Drawable e;
    public boolean f = true;
    public boolean g;
    public final int h;
    public View.OnClickListener j;

    private final DrawerLayout drawerLayout;
    private final int closeDescription;
    private final Drawable slider;

    public c_2(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.a = new ToolbarDelegate(toolbar);
        this.drawerLayout = drawerLayout;
        this.h = openDrawerContentDescRes;
        this.closeDescription = closeDrawerContentDescRes;
        this.e = e();
        GradientDrawable bars = new GradientDrawable();
        bars.setColor(0xFFFFFFFF);
        int size = (int) (24 * activity.getResources().getDisplayMetrics().density);
        bars.setSize(size, size / 6);
        this.slider = bars;
        toolbar.setNavigationOnClickListener(v -> {
            if (f) {
                j();
            } else if (j != null) {
                j.onClick(v);
            }
        });
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        h(1f);
        if (f) {
            a.e(closeDescription);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        h(0f);
        if (f) {
            a.e(h);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        h(Math.min(1f, Math.max(0f, slideOffset)));
    }

    /** The theme's own up indicator: the toolbar's navigation icon as first found. */
    public Drawable e() {
        return a.themeUpIndicator;
    }

    /** Shows the drawable as the navigation button, with the description resource. */
    public void f(Drawable upDrawable, int contentDescRes) {
        a.toolbar.setNavigationIcon(upDrawable);
        a.e(contentDescRes);
    }

    /** setHomeAsUpIndicator: a resource of 0 goes back to the theme's indicator. */
    public void g(int resId) {
        Drawable indicator = resId != 0 ? a.toolbar.getContext().getDrawable(resId) : null;
        if (indicator == null) {
            e = e();
            g = false;
        } else {
            e = indicator;
            g = true;
        }
        if (!f) {
            f(e, 0);
        }
    }

    public void setHomeAsUpIndicator(int resId) {
        g(resId);
    }

    /** Moves the drawer arrow: 0 closed, 1 open. */
    public void h(float position) {
        slider.setLevel(Math.round(position * 10000));
    }

    /** syncState: the indicator and its description follow the drawer's state. */
    public void i() {
        h(drawerLayout.isDrawerOpen(Gravity.START) ? 1f : 0f);
        if (f) {
            f(slider, drawerLayout.isDrawerOpen(Gravity.START) ? closeDescription : h);
        }
    }

    /** toggle: closes an open drawer, opens a closed one unless it is locked closed. */
    public void j() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers(false);
        } else if (drawerLayout.getDrawerLockMode() != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    /** Reaches the toolbar's navigation button. */
    public static final class ToolbarDelegate {
        final Toolbar toolbar;
        final Drawable themeUpIndicator;

        ToolbarDelegate(Toolbar toolbar) {
            this.toolbar = toolbar;
            this.themeUpIndicator = toolbar.getNavigationIcon();
        }

        /** setActionBarDescription */
        public void e(int contentDescRes) {
            if (contentDescRes == 0) {
                toolbar.setNavigationContentDescription(null);
            } else {
                toolbar.setNavigationContentDescription(contentDescRes);
            }
        }
    }
}
