/*
 * Handles taps on the drawer menu. The drawer is closed first, then the item id picks the screen.
 * Settings is opened with startActivityForResult under REQUEST_SETTINGS. The three other handled
 * items all open MessageMonsterActivity and differ only in their extras: none for feedback,
 * RATING_VALUE for rate, and INTENT_ACTION_REQUEST_MORE_APPS for more apps.
 */
package meteor.test.and.grade.internet.connection.speed.activities;

import android.content.Intent;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

import meteor.test.and.grade.internet.connection.speed.R;

/**
 * The drawer menu: closes the drawer and opens the chosen screen. Settings is opened for a result
 * (request 3000), so the drawer lock is read again on return.
 */
public class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
    public static final int REQUEST_SETTINGS = 3000;

    private final MainActivity activity;

    public NavigationItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Closed before the id is checked, so the drawer also closes for items this listener does
        // not handle.
        activity.drawerLayout.closeDrawers(false);
        int id = item.getItemId();
        if (id == R.id.navSettings) {
            activity.startActivityForResult(new Intent(activity, SettingsActivity.class), REQUEST_SETTINGS);
        } else if (id == R.id.navFeedback) {
            activity.startActivity(new Intent(activity, MessageMonsterActivity.class));
        } else if (id == R.id.navRate) {
            // Passes 0 stars, whereas the star prompt in RatePromptRunnable passes the number of
            // stars the user picked.
            activity.startActivity(new Intent(activity, MessageMonsterActivity.class).putExtra("RATING_VALUE", 0));
        } else if (id == R.id.navRequestApps) {
            activity.startActivity(new Intent(activity, MessageMonsterActivity.class).putExtra("INTENT_ACTION_REQUEST_MORE_APPS", true));
        } else {
            // Returning false tells NavigationView that the item was not handled.
            return false;
        }
        return true;
    }
}
