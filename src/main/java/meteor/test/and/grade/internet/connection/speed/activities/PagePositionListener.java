/*
 * Reports to Analytics the screen name of each page the ViewPager2 selects, looked up by position
 * through host.pagerAdapter. Because the callback reads that adapter, it must be set before the
 * first page is selected.
 */
package meteor.test.and.grade.internet.connection.speed.activities;

import android.app.Activity;

import androidx.viewpager2.widget.ViewPager2;

import app.network.info.Analytics;

/**
 * Reports each page of the main screen as a screen view when it is selected.
 */
public class PagePositionListener extends ViewPager2.OnPageChangeCallback {
    private final Activity activity;
    private final MainActivity host;

    public PagePositionListener(Activity activity, MainActivity host) {
        this.activity = activity;
        this.host = host;
    }

    @Override
    public void onPageSelected(int position) {
        Analytics.INSTANCE.reportScreenView(activity, host.pagerAdapter.getScreenName(position));
    }
}
