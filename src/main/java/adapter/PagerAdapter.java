/*
 * Supplies the main screen's pages to ViewPager2. getItemCount takes the page count from
 * SCREEN_NAMES, createFragment builds a new fragment per position, and getScreenName maps the same
 * position to its analytics name, so the array and the switch must list pages in the same order.
 */
package adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import meteor.test.and.grade.internet.connection.speed.feature.coveragemap.CoverageFragment;
import speedtest.HistoryFragment;
import speedtest.MapFragment;
import speedtest.SpeedTestFragment;

/**
 * The main screen's four pages, in tab order: speed test, map, coverage, history.
 */
public class PagerAdapter extends FragmentStateAdapter {
    private static final String[] SCREEN_NAMES = {"speedtest_fragment", "map_and_stats_fragment", "coverage_fragment", "history_fragment"};

    public PagerAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 1:
                return new MapFragment();
            case 2:
                return new CoverageFragment();
            case 3:
                return new HistoryFragment();
            // Position 0 and any unmatched position get the speed-test page.
            default:
                return new SpeedTestFragment();
        }
    }

    @Override
    public int getItemCount() {
        return SCREEN_NAMES.length;
    }

    /** The name the page is reported under in analytics. */
    public String getScreenName(int position) {
        // A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return SCREEN_NAMES[position];
    }
}
