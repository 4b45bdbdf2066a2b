/*
 * Main screen of a speed test app, with four tabs (speed test, map, coverage, history) in a
 * ViewPager2 joined to a TabLayout, plus a toolbar and a navigation drawer. onCreate builds the
 * pager, the tabs, the drawer toggle and a DialogManager, then onResume and onPause register and
 * clear the network receiver, the dialog listener and the tab activation state. Child fragments
 * report themselves through onFragmentAttached, and the activity keeps the first instance of each
 * type in its fields. Results added or removed through the listener callbacks update the history
 * list, the map markers and the database. Help dialogs are queued as pendingAction on
 * dialogManager and run at once when it is ready.
 */
package meteor.test.and.grade.internet.connection.speed.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import ui.BaseActivity;

import adapter.PagerAdapter;

import meteor.test.and.grade.internet.connection.speed.R;
import meteor.test.and.grade.internet.connection.speed.database.SpeedTestDatabase;

import app.ui.base.TabFragment;

import app.network.info.AppInitializer;
import app.network.info.Analytics;
import app.network.info.TimeUtils;
import app.network.info.UiUtils;

import app.permission.ContextServiceFactory;
import app.permission.PermissionChecker;
import app.permission.PermissionConfig;

import meteor.test.and.grade.internet.connection.speed.feature.coveragemap.CoverageFragment;

import speedtest.HistoryFragment;
import speedtest.MapFragment;
import speedtest.SpeedTestFragment;

import app.fragment.CompletionListener;
import app.fragment.FragmentListener;
import app.fragment.IndexListener;
import app.fragment.ItemAddListener;
import app.fragment.ItemRemoveListener;
import app.fragment.MonsterCallback;
import app.fragment.StateListener;
import app.fragment.TestStartListener;
import app.fragment.VisibilityListener;

import app.choice.CacheDao;

import app.settings.AppSettings;
import speedtest.MapController;

import app.result.SpeedTestResult;

import dialog.DialogManager;
import dialog.InfoDialog;
import dialog.StatusDialog;

public class MainActivity extends BaseActivity implements MonsterCallback, TestStartListener, CompletionListener, ItemAddListener, FragmentListener, ItemRemoveListener, StateListener, IndexListener, VisibilityListener {
    /**
     * currentPosition is the selected tab index, and currentPageType is the type of the last
     * selected tab, which onTabSelected uses to deactivate the previous page before activating the
     * new one.
     */
    public int currentPosition = 0, currentPageType = 0;
    public PagerAdapter pagerAdapter;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public ActionBarDrawerToggle drawerToggle;
    public NavigationView navigationView;
    public PermissionChecker permissionChecker;
    public NetworkReceiver networkReceiver;
    public boolean drawerEnabled = true;
    public HistoryFragment historyFragment;
    public SpeedTestFragment speedTestFragment;
    public MapFragment mapFragment;
    public CoverageFragment coverageFragment;
    /**
     * Static, so it is shared by all instances; refreshRunnable reads it to skip restarting a test
     * while the activity is paused.
     */
    public static boolean resumed = false;
    public Handler handler = new Handler();
    public AtomicBoolean busy = new AtomicBoolean(false);
    public DialogManager dialogManager;
    public InfoDialog infoDialog;
    public StatusDialog statusDialog;
    public PermissionConfig permissionConfig;
    /**
     * Moves from READY to STARTED in onComplete and to FINISHED in onItemAdded.
     */
    public SpeedTestState testState = SpeedTestState.READY;
    /**
     * Starts UNKNOWN and becomes CONNECTED or DISCONNECTED on the first onVisibilityChanged call.
     */
    public ConnectionState connectionState = ConnectionState.UNKNOWN;
    public ViewGroup rootView;

    /**
     * NEW_TASK with CLEAR_TASK makes the activity the root of a fresh task and clears any
     * activities already in it; SINGLE_TOP and CLEAR_TOP reuse an instance already on top.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the inflated views
        // pick it up.
        UiUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rootView = findViewById(R.id.activity_main);

        AppInitializer.INSTANCE.init(this);

        // Each tab's type equals its position here, so currentPosition and the type read in
        // onTabSelected are the same number, from 0 (speed test) to 3 (history).
        ArrayList<TabItem> tabItems = new ArrayList<>();
        tabItems.add(new TabItem(getString(R.string.speedtest), 0));
        tabItems.add(new TabItem(getString(R.string.map), 1));
        tabItems.add(new TabItem(getString(R.string.coverage), 2));
        tabItems.add(new TabItem(getString(R.string.history), 3));

        pagerAdapter = new PagerAdapter(this);

        toolbar = findViewById(R.id.mainActivityToolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 3 keeps every page alive from any position, so fragments are
        // not destroyed when the tab changes.
        viewPager.setOffscreenPageLimit(3);
        // register the page change callback on the pager
        viewPager.mExternalPageChangeCallbacks.mCallbacks.add(new PagePositionListener(this, this));
        // Swiping is turned off, so pages change only through tab selection.
        viewPager.setUserInputEnabled(false);
        Analytics.INSTANCE.reportScreenView(this, "speedtest_fragment");

        tabLayout = findViewById(R.id.tabs);

        // attach the tabs to the pager
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(tabItems.get(position).title));
        // Attaching the tabs needs an unattached mediator and a pager that already has its
        // adapter; either failure throws IllegalStateException, which is why setAdapter runs
        // above.
        if (mediator.attached) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        if ((mediator.adapter = viewPager.getAdapter()) == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        mediator.attached = true;
        // This pager callback moves the tab indicator as the page scrolls.
        TabLayoutMediator.TabLayoutOnPageChangeCallback pageChangeCallback = new TabLayoutMediator.TabLayoutOnPageChangeCallback(tabLayout);
        viewPager.mExternalPageChangeCallbacks.mCallbacks.add(pageChangeCallback);
        // Selecting a tab sets the pager item, with the smooth scroll flag set to true; the
        // contains check stops the listener from being added twice.
        TabLayoutMediator.ViewPagerOnTabSelectedListener mediatorTabListener = new TabLayoutMediator.ViewPagerOnTabSelectedListener(viewPager, true);
        if (!tabLayout.selectedListeners.contains(mediatorTabListener)) {
            tabLayout.selectedListeners.add(mediatorTabListener);
        }
        // The observer on the adapter rebuilds the tabs when the adapter's data changes.
        TabLayoutMediator.PagerAdapterObserver observer = mediator.new PagerAdapterObserver();
        mediator.adapter.mObservable.registerObserver(observer);
        // Creates one tab per adapter page, each titled through the lambda from tabItems at the
        // same position.
        mediator.populateTabsFromPagerAdapter();
        // Moves the tab indicator to the pager's current item so the two start out in step.
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0.0F, true, true);

        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.navigationView);
        // A null tint list shows the menu icons in their own colors.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(new NavigationItemListener(this));
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                // reset the toggle once the drawer is closed
                setPosition(0.0F);
                // Restores the "open drawer" action bar description after closing, but only while
                // the drawer indicator is on.
                if (mDrawerIndicatorEnabled) {
                    mActivityImpl.setActionBarDescription(mOpenDrawerContentDescRes);
                }
                // The lock mode is read again from AppSettings on each close, because the
                // navigation click opens the drawer and unlocks it regardless of that setting.
                setDrawerUnlocked(AppSettings.getInstance().isDrawerEnabled());
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Any drawer state change dismisses an open dialog, but only while
                // infoDialog.state is nonzero.
                if (dialogManager != null && infoDialog.state != 0) {
                    // dialogManager.dismiss() runs on any drawer state change (dragging, settling
                    // or idle) while infoDialog.state is nonzero.
                    dialogManager.dismiss();
                }
            }
        };
        // register the toggle as a drawer listener
        if (drawerLayout.mListeners == null) {
            // The listener list is created on first use so the toggle can be added to it.
            drawerLayout.mListeners = new ArrayList<>();
        }
        drawerLayout.mListeners.add(drawerToggle);
        setDrawerUnlocked(AppSettings.getInstance().isDrawerEnabled());
        // turn off the drawer indicator of the toggle
        if (drawerToggle.mDrawerIndicatorEnabled) {
            // Puts back the home-as-up indicator with content description 0 before clearing the
            // flag, so the toolbar stops showing the hamburger drawable.
            drawerToggle.setActionBarUpIndicator(drawerToggle.mHomeAsUpIndicator, 0);
            drawerToggle.mDrawerIndicatorEnabled = false;
        }
        // With the drawer indicator off, this menu icon is what the toolbar shows as its
        // navigation button.
        drawerToggle.setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
        // This click listener replaces the toggle's own toolbar navigation handling.
        drawerToggle.mToolbarNavigationClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerEnabled) {
                    // The drawer is opened and unlocked only while drawerEnabled is true.
                    drawerLayout.openDrawer(Gravity.START);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            }
        };

        // The manager is bound to the root view before the tab listener and onResume use it.
        dialogManager = new DialogManager();
        dialogManager.attachTo(rootView);

        // Added after the mediator's listener, so the pager page has already been switched when
        // this runs.
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any dialog state left from the previous tab is reset first.
                dialogManager.reset();
                currentPosition = tab.position;
                int type = tabItems.get(currentPosition).type;
                // Deactivates the fragment for the previous type and then activates the new one;
                // getFragmentForTab returns null for types 0 and 3, and setFragmentActive ignores
                // null.
                setFragmentActive(getFragmentForTab(currentPageType), false);
                setFragmentActive(getFragmentForTab(type), true);
                // Type 0 restarts the speed test view; types 1 to 3 highlight the dialog unless
                // that tab's pref_monster_dialog flag is already true.
                if(type == 0) {
                    if (speedTestFragment != null) {
                        speedTestFragment.onStartClicked();
                    }
                } else if(type == 1) {
                    if(!AppSettings.getInstance().getPreferences().getBoolean("pref_monster_dialog_dashboard", false)) {
                        dialogManager.highlight();
                    }
                } else if(type == 2) {
                    if(!AppSettings.getInstance().getPreferences().getBoolean("pref_monster_dialog_coverage", false)) {
                        dialogManager.highlight();
                    }
                } else if(type == 3) {
                    if(!AppSettings.getInstance().getPreferences().getBoolean("pref_monster_dialog_history", false)) {
                        dialogManager.highlight();
                    }
                }
                // Stored last so the next selection can deactivate this page.
                currentPageType = type;

                // Independently of the tab, pro users get a highlight until
                // pref_monster_dialog_pro is set.
                if(!AppSettings.getInstance().getPreferences().getBoolean("pref_monster_dialog_pro", false) && AppSettings.getInstance().isPro()) {
                    MainActivity.this.dialogManager.highlight();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        // The contains check keeps the listener from being registered twice.
        if (!tabLayout.selectedListeners.contains(tabSelectedListener)) {
            tabLayout.selectedListeners.add(tabSelectedListener);
        }

        networkReceiver = new NetworkReceiver(this);
        permissionConfig = new PermissionConfig(0, 1);
        permissionChecker = new ContextServiceFactory(getApplicationContext(), permissionConfig);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle with the drawer's open or closed state after the activity has restored
        // it.
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // the home button toggles the drawer while the indicator is on
        if (item != null && item.getItemId() == android.R.id.home && drawerToggle.mDrawerIndicatorEnabled) {
            // A home button press opens or closes the drawer and is consumed here; every other
            // item goes to the superclass.
            drawerToggle.toggle();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Locked closed means the drawer can't be swiped open; unlocked allows it.
     */
    public void setDrawerUnlocked(boolean unlocked) {
        if(unlocked) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings request only re-reads the drawer setting. Request 4000 reloads history and
        // map data only when the result code is 1.
        if (requestCode == NavigationItemListener.REQUEST_SETTINGS) {
            setDrawerUnlocked(AppSettings.getInstance().isDrawerEnabled());
        } else if (requestCode == 4000) {
            // Only result code 1 triggers a reload, and map data is reloaded only when
            // historyFragment is also non-null.
            if (resultCode == 1) {
                if (historyFragment != null) {
                    historyFragment.refresh();
                    mapFragment.loadResults();
                    mapFragment.updateMap();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer while the navigation view is shown, and otherwise falls through
        // to the default behavior.
        if (navigationView.isShown()) {
            drawerLayout.closeDrawers(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The dialog is shown or hidden to match dialogManager.isEnabled() on each resume.
        if(dialogManager.isEnabled()) {
            dialogManager.show();
        } else {
            dialogManager.hide();
        }
        // The listener and pending action are set here and cleared in onPause, so they are present
        // only while the activity is resumed.
        dialogManager.listener = this;
        dialogManager.pendingAction = new MainInfoAction(this);
        // When the manager is not ready, the action stays stored in pendingAction.
        if(dialogManager.ready) {
            dialogManager.pendingAction.perform();
        }
        // Registered for CONNECTIVITY_ACTION here and unregistered in onPause, so each register
        // has a matching unregister.
        if(networkReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentFilter);
        }
        // Re-activates the current tab's fragment, which onPause deactivated.
        setFragmentActive(getFragmentForTab(currentPosition), true);
        // Only an explicit FALSE counts as denied; a TRUE or null result enables the my-location
        // layer on both maps when they exist.
        if (!Boolean.FALSE.equals(permissionChecker.hasLocationPermission())) {
            if (coverageFragment != null) {
                GoogleMap coverageMap = coverageFragment.map;
                if (coverageMap != null) {
                    coverageMap.setMyLocationEnabled(true);
                }
            }
            if (mapFragment != null) {
                MapController mapController = mapFragment.mapController;
                if (mapController != null) {
                    GoogleMap map = mapController.map;
                    if (map != null) {
                        map.setMyLocationEnabled(true);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Cleared before the receiver is unregistered, so a pending refreshRunnable that runs
        // afterwards does nothing.
        resumed = false;
        if(networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        // Dropping the listener and pending action keeps a queued action from running while
        // paused.
        if (dialogManager != null) {
            dialogManager.listener = null;
            dialogManager.pendingAction = null;
        }
        if (historyFragment != null) {
            historyFragment.callback = null;
        }
        // Pairs with the activation in onResume.
        setFragmentActive(getFragmentForTab(currentPosition), false);
        super.onPause();
    }

    /**
     * Only types 1 and 2 (map and coverage) have a TabFragment here; 0, 3 and any other value give
     * null.
     */
    public final TabFragment getFragmentForTab(int position) {
        switch (position) {
            default:
            case 0:
                return null;
            case 1:
                return mapFragment;
            case 2:
                return coverageFragment;
        }
    }

    /**
     * A null fragment is ignored, so callers may pass whatever getFragmentForTab returns.
     */
    public final void setFragmentActive(TabFragment fragment, boolean active) {
        if (fragment != null) {
            if (active) {
                fragment.onTabActivated();
            } else {
                fragment.onTabDeactivated();
            }
        }
    }

    @Override
    public void turnMonsterOff() {
        // Hides the dialog and stores the disabled setting, so it stays off after the activity is
        // recreated.
        Analytics.INSTANCE.trackEvent("monster_visibility", "turned_monster_off", "using_the_x");
        dialogManager.hide();
        AppSettings.getInstance().setMonsterEnabled(false);
    }

    @Override
    public void showHelpDialog() {
        // Pro users who haven't seen the pro dialog get SpeedTestInfoAction and nothing else;
        // everyone else gets the dialog for the current tab.
        if(!AppSettings.getInstance().getPreferences().getBoolean("pref_monster_dialog_pro", false)) {
            Analytics.INSTANCE.trackEvent("main_activity", "clicked_monster", "you_are_all_set_dialog");
            if (AppSettings.getInstance().isPro()) {
                dialogManager.pendingAction = new SpeedTestInfoAction(this);
                if(dialogManager.ready) {
                    dialogManager.pendingAction.perform();
                }
                return;
            }
        }
        // On the speed test tab, the dialog depends on what is on screen: the start dialog if the
        // start button is visible, the apps dialog if the list is fully opaque, and otherwise a
        // general info dialog.
        if (currentPosition == 0) {
            if (speedTestFragment != null) {
                // getStartTestButton() is not null-checked, so that view must exist whenever this
                // tab is current.
                if(speedTestFragment.getStartTestButton().getVisibility() == View.VISIBLE) {
                    Analytics.INSTANCE.trackEvent("speedtest_fragment", "clicked_monster", "show_test_start_dialog");
                    speedTestFragment.showStartDialog();
                } else {
                    ViewGroup recyclerView = speedTestFragment.getRecyclerView();
                    // An alpha of exactly 1.0 counts as visible; a list that is fading in or out
                    // gets the general dialog instead.
                    if(recyclerView != null && recyclerView.getAlpha() == 1.0F) {
                        Analytics.INSTANCE.trackEvent("speedtest_fragment", "clicked_monster", "show_apps_dialog");
                        speedTestFragment.showAppsDialog();
                    } else {
                        Analytics.INSTANCE.trackEvent("speedtest_fragment", "clicked_monster", "show_general_info_dialog");
                        // The info dialog is created on first use and reused on later clicks.
                        if (speedTestFragment.getMonsterDialog() == null) {
                            speedTestFragment.setMonsterDialog(new InfoDialog(speedTestFragment.getDialogManager()));
                        }
                        speedTestFragment.getMonsterDialog().show(speedTestFragment.getString(R.string.got_it), null);
                    }
                }
            }
        } else if (currentPosition == 1) {
            if (mapFragment != null) {
                Analytics.INSTANCE.trackEvent("map_and_stats_fragment", "clicked_monster", "show_general_info_dialog");
                // The map, history and coverage tabs each queue their own action, and it runs at
                // once only if dialogManager is ready.
                dialogManager.pendingAction = new MapInfoAction(this);
                if(dialogManager.ready) {
                    dialogManager.pendingAction.perform();
                }
            }
        } else if (currentPosition == 3) {
            if (historyFragment != null) {
                Analytics.INSTANCE.trackEvent("history_fragment", "clicked_monster", "show_general_info_dialog");
                dialogManager.pendingAction = new HistoryInfoAction(this);
                if(dialogManager.ready) {
                    dialogManager.pendingAction.perform();
                }
            }
        } else if (currentPosition == 2) {
            if (coverageFragment != null) {
                Analytics.INSTANCE.trackEvent("coverage_fragment", "clicked_monster", "show_general_info_dialog");
                dialogManager.pendingAction = new CoverageInfoAction(this);
                if(dialogManager.ready) {
                    dialogManager.pendingAction.perform();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // reload the theme's up indicator unless a custom one is set
        if (!drawerToggle.mHasCustomUpIndicator) {
            // Re-reads the theme's up indicator after a configuration change unless a custom
            // indicator is set, then re-syncs the toggle.
            drawerToggle.mHomeAsUpIndicator = drawerToggle.getThemeUpIndicator();
        }
        // Runs on every configuration change so the drawer icon matches the drawer's current
        // state.
        drawerToggle.syncState();
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only MapFragment.REQUEST_CODE is handled. Other codes return after the superclass call.
        if (requestCode != MapFragment.REQUEST_CODE) {
            return;
        }
        // As in onResume, only an explicit FALSE from hasLocationPermission counts as denied.
        boolean granted = !Boolean.FALSE.equals(permissionChecker.hasLocationPermission());
        if (granted) {
            if (mapFragment != null) {
                mapFragment.loadResults();
                mapFragment.updateMap();
            }
        } else {
            if (mapFragment != null) {
                // On denial the map moves to MapController.DEFAULT_LOCATION at zoom 12 and a short
                // snackbar asks for the permission.
                GoogleMap map = mapFragment.mapController.map;
                if (map != null) {
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(MapController.DEFAULT_LOCATION, 12.0F));
                }
            }
            if (rootView != null) {
                Snackbar.make(rootView, R.string.please_grant_location_permission, Snackbar.LENGTH_SHORT).show();
            }
        }
        // The event is sent in both cases, with the label chosen by the granted flag.
        Analytics.INSTANCE.trackEvent("welcome_activity", (granted ? "location_permission_granted" : "location_permission_denied"));
    }

    @Override
    public void onComplete() {
        // Cancels a pending refreshRunnable so a test restart queued by onItemAdded does not fire,
        // unless pref_monster_dialog_apps is set.
        testState = SpeedTestState.STARTED;
        if(!AppSettings.getInstance().getPreferences().getBoolean("pref_monster_dialog_apps", false)) {
            if(handler != null) {
                if(refreshRunnable != null) {
                    handler.removeCallbacks(refreshRunnable);
                }
            }
        }
    }

    @Override
    public void onItemRemoved(SpeedTestResult speedTestResult) {
        if (mapFragment != null) {
            MapController mapController = mapFragment.mapController;
            if (speedTestResult != null) {
                // Markers are keyed by result id; the marker is removed from the map first and
                // then from the map of markers, so no stale entry remains.
                Marker marker = mapController.markers.get(speedTestResult.id);
                if (marker != null) {
                    marker.remove();
                    mapController.markers.remove(Long.valueOf(speedTestResult.id));
                }
            }
            mapFragment.updateMap();
            mapFragment.loadResults();
        }
        if (historyFragment != null) {
            // The result is deleted from the database before the history list is refreshed, so the
            // refresh no longer shows it.
            SpeedTestDatabase.getInstance(historyFragment.getContext()).cacheDao().deleteItem(speedTestResult);
            historyFragment.refresh();
        }
    }

    /**
     * Posted by onItemAdded with a 4000 ms delay; it restarts the speed test view only if the
     * activity is resumed and the speed test tab (position 0) is current when it runs.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if(resumed) {
                if (currentPosition == 0) {
                    speedTestFragment.onStartClicked();
                }
            }
        }
    };

    @Override
    public void onItemAdded(SpeedTestResult speedTestResult) {
        // Updates the history list and the map, then schedules the speed test view to restart
        // after 4 seconds.
        testState = SpeedTestState.FINISHED;
        if (historyFragment != null) {
            historyFragment.refresh();
        }
        if (mapFragment != null) {
            mapFragment.loadResults();
            mapFragment.updateMap();
        }
        if(speedTestFragment != null) {
            handler.postDelayed(refreshRunnable, 4000);
        }
        // A rating prompt is considered only when rating is enabled and pref_monster_dialog_rated
        // is false.
        if(AppSettings.getInstance().isRatingEnabled() && !AppSettings.getInstance().getPreferences().getBoolean("pref_monster_dialog_rated", false)) {
            CacheDao cacheDao = SpeedTestDatabase.getInstance(this).cacheDao();
            // Needs at least 5 stored results, and cacheDao.lastId() is used as the last inserted
            // item's time in milliseconds.
            if(cacheDao.getCount() >= 5) {
                long lastInsertedItemDate = cacheDao.lastId();
                long oneDay = TimeUtils.Period.DAY.getLengthMillis();
                long now = System.currentTimeMillis();
                long diff = now - lastInsertedItemDate;
                // A value of 0 skips the prompt; otherwise at least three days (oneDay * 3) must
                // have passed since that time.
                if(lastInsertedItemDate != 0) {
                    if (diff >= oneDay * 3) {
                        // The variable holds the time elapsed since the stored ask time, not the
                        // ask time itself.
                        long lastRateSnackBarDate = now - AppSettings.getInstance().getPreferences().getLong("pref_monster_dialog_rate_asked_time", 0);
                        // The prompt is posted when that elapsed time is zero or at least seven
                        // days, e.g. an ask stored eight days ago passes and one stored two days
                        // ago does not.
                        if (lastRateSnackBarDate == 0 || lastRateSnackBarDate >= oneDay * 7) {
                            // Posted 500 ms later, after the refresh work queued above.
                            handler.postDelayed(new RatePromptRunnable(this), 500);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {
        // Only the first instance of each fragment type is kept, so later attachments of the same
        // type don't replace the stored reference.
        if (fragment instanceof HistoryFragment) {
            if (historyFragment == null) {
                historyFragment = (HistoryFragment) fragment;
            }
            // The history callback is set again on every attach, because onPause sets it to null.
            historyFragment.callback = this;
        } else if (fragment instanceof MapFragment) {
            if (mapFragment == null) {
                mapFragment = (MapFragment) fragment;
            }
        } else if (fragment instanceof SpeedTestFragment) {
            if (speedTestFragment == null) {
                speedTestFragment = (SpeedTestFragment) fragment;
            }
        } else if (fragment instanceof CoverageFragment && coverageFragment == null) {
            coverageFragment = (CoverageFragment) fragment;
        }
    }

    @Override
    public void onIndexSelected(int index) {
        // Choosing an index enables the info dialog's OK button when the button exists.
        Button okButton = infoDialog.okButton;
        if (okButton != null) {
            okButton.setEnabled(true);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The state changes only when it is UNKNOWN or disagrees with visible; e.g. CONNECTED with
        // visible false becomes DISCONNECTED, while CONNECTED with visible true stays as it is.
        if(connectionState != ConnectionState.UNKNOWN && ((!visible || connectionState != ConnectionState.DISCONNECTED) && (visible || connectionState != ConnectionState.CONNECTED))) {
        } else {
            connectionState = visible ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
        }
    }

    /**
     * Stages of a speed test; in this activity only READY, STARTED and FINISHED are set.
     */
    public enum SpeedTestState {
        READY,
        STARTED,
        FINISHED,
        RUNNING_PING,
        RUNNING_DOWNLOAD,
        RUNNING_UPLOAD
    }

    /**
     * Network state as tracked by onVisibilityChanged, with UNKNOWN until the first call.
     */
    public enum ConnectionState {
        UNKNOWN,
        CONNECTED,
        DISCONNECTED
    }
}
