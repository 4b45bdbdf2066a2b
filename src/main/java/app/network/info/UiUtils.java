/*
 * Collects static helpers the screens share: theming, version text, HTML text, launching screens,
 * checks before touching a fragment's UI, pixel sizes, location access, result circles and the
 * JSON of app ratings for a result. None of them keeps state; those that need the app's services
 * get them through Application or the service locator.
 */
package app.network.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.Html;
import android.util.TypedValue;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.items.Item;
import app.permission.PermissionChecker;
import app.result.SpeedTestResult;
import di.ServiceLocator;
import meteor.test.and.grade.internet.connection.speed.Application;
import meteor.test.and.grade.internet.connection.speed.R;
import meteor.test.and.grade.internet.connection.speed.customviews.Circle;

/**
 * Small helpers shared by the screens.
 */
public final class UiUtils {

    private UiUtils() {
    }

    /** Puts the app's theme on the activity (before its content view is set). */
    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }

    /** The app's version name, or "" when the package cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be null, so both that case and a missing package give the empty
            // string.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static CharSequence fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** Opens the screen the intent names; finishCurrent closes the current one. */
    public static void launch(Activity activity, Intent intent, boolean finishCurrent) {
        activity.startActivity(intent);
        if (finishCurrent) {
            activity.finish();
        }
    }

    /** Whether the fragment is attached to a live activity and has its view, so it may touch its UI. */
    public static boolean isFragmentReady(Fragment fragment) {
        // A fragment can be added yet have no view, before its view is created or after it is
        // destroyed, so both are checked.
        if (fragment == null || !fragment.isAdded() || fragment.getView() == null) {
            return false;
        }
        Activity activity = fragment.getActivity();
        // The activity may still exist while finishing or destroyed; both of those states count as
        // not ready.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static int dpToPx(Context context, int dp) {
        // Without a context, the system resources supply the density. Example: 16 dp at density
        // 2.0 is 32 px, and 15 dp at 1.5 rounds 22.5 up to 23.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    /** How far off-centre the intro circles start: a quarter of the screen width. */
    public static int getIntroOffset() {
        // Uses the system display metrics and integer division: a screen 1080 px wide gives 270.
        return Resources.getSystem().getDisplayMetrics().widthPixels / 4;
    }

    /** Whether the app may read the location: coarse or fine granted, or no runtime permissions. */
    public static boolean hasLocationAccess(Fragment fragment) {
        // A null answer counts as access; only an explicit false denies it.
        return !Boolean.FALSE.equals(ServiceLocator.get(PermissionChecker.class).hasLocationPermission());
    }

    /**
     * Shows a speed on a result circle: the value in kbit/s is shown in Mbit/s against the given
     * maximum (also in Mbit/s), moving there when animate is set.
     */
    public static void setCircleValue(Context context, Circle circle, float max, long valueKbps, boolean animate) {
        // Example: 25,300 kbit/s becomes 25.3 on the circle.
        float mbps = valueKbps / 1000f;
        circle.setMaxValue(max);
        if (animate) {
            circle.animateValue(mbps);
        } else {
            circle.setValue(mbps);
        }
    }

    /**
     * The result's rating for each of the user's apps, as stored with the result and shared:
     * {"apps":[{"name":"Web browsing","performance":"AWESOME"},...]}; null if it cannot be built.
     */
    public static JSONObject buildAppsJson(SpeedTestResult result) {
        if (result == null) {
            return null;
        }
        try {
            JSONArray apps = new JSONArray();
            for (Item item : Application.getAppRepository().getApps()) {
                // Entries without an app are skipped, so the array may be shorter than the list,
                // or empty.
                if (item == null || item.app == null) {
                    continue;
                }
                JSONObject app = new JSONObject();
                app.put("name", item.app.name);
                // The rating's enum name, such as AWESOME, is what gets stored.
                app.put("performance", item.app.rate(result).name());
                apps.put(app);
            }
            JSONObject json = new JSONObject();
            json.put("apps", apps);
            return json;
        } catch (JSONException e) {
            // Any JSON failure discards the whole object rather than returning part of it.
            return null;
        }
    }
}
