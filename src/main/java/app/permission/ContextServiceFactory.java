/*
 * Checks and requests the location and phone-state runtime permissions. It keeps a private
 * preferences file in which each permission the app has asked for is marked true.
 * requestPermissions writes those marks before asking the system, and isPermanentlyDenied and
 * isPermissionRequested read them back. Every grant check goes through hasPermissions, which
 * treats everything as granted when config reports no runtime permissions. canRequestPermissions
 * also reads a flag from the app-wide settings, which requestPermissions itself does not check.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import app.settings.AppSettings;

/**
 * Runtime-permission checks for the app's context: the location and phone-state permissions the
 * speed test asks for. Remembers which permissions have been asked for, so a refusal after a
 * request can be told apart from "never asked".
 */
public class ContextServiceFactory implements PermissionChecker {

    /** The permissions the app asks for. */
    public static final String[] APP_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
    };

    /**
     * Name of the private preferences file; its keys are permission strings and a value is true
     * once that permission was requested.
     */
    private static final String PREFS = "permission_requests";

    public final Context context;
    public final PermissionConfig config;

    public ContextServiceFactory(Context context, PermissionConfig config) {
        // Keeping the application context when one exists avoids holding the given activity or
        // fragment context for the life of this object.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
    }

    private SharedPreferences requests() {
        // Looked up again on every call; each mark is a boolean stored under the permission
        // string.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Runtime permissions exist on this device (API 23+); before that, they are granted at install. */
    @Override
    public boolean isSupported() {
        return config.supportsRuntimePermissions();
    }

    @Override
    public boolean hasPermissions(String... permissions) {
        if (!isSupported()) {
            return true;
        }
        // One missing permission makes the whole set false; an empty argument list yields true.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean hasAllPermissions() {
        return hasPermissions(APP_PERMISSIONS);
    }

    /** Coarse or fine location granted; null where runtime permissions do not exist. */
    @Override
    public Boolean hasLocationPermission() {
        if (!isSupported()) {
            return null;
        }
        // Either grant is enough: coarse is checked first, and fine only when coarse is missing.
        return hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
                || hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Precise (fine) location granted. */
    @Override
    public boolean hasFullLocationPermission() {
        return hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Background location granted; null before API 29, where foreground access covers it. */
    @Override
    public Boolean hasBackgroundLocationPermission() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            return null;
        }
        return hasPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** Some permission was asked for and is still refused. */
    @Override
    public boolean isPermanentlyDenied() {
        for (String permission : APP_PERMISSIONS) {
            // A permission counts only if requestPermissions marked it and it is still not
            // granted. For example, READ_PHONE_STATE asked for and refused returns true, while one
            // never asked for is skipped. Without runtime permissions, hasPermissions is true, so
            // this always returns false.
            if (requests().getBoolean(permission, false) && !hasPermissions(permission)) {
                return true;
            }
        }
        return false;
    }

    /** Asked for by the app, or already held (granted earlier or in the system settings). */
    @Override
    public boolean isPermissionRequested(Fragment fragment) {
        // Holding all three returns true even if nothing was ever marked; the fragment argument is
        // not read.
        if (hasAllPermissions()) {
            return true;
        }
        for (String permission : APP_PERMISSIONS) {
            if (requests().getBoolean(permission, false)) {
                return true;
            }
        }
        return false;
    }

    /** The fragment may ask the system at once: it is attached and the location card was shown. */
    @Override
    public boolean canRequestPermissions(Fragment fragment) {
        // All three must hold: runtime permissions supported, the fragment attached, and the
        // settings flag true. The flag defaults to false when it was never stored.
        return isSupported() && fragment.isAdded() && AppSettings.getInstance().getPreferences()
                .getBoolean("pref_has_user_been_asked_to_grant_read_phone_state", false);
    }

    /** Asks for the permissions not yet granted (request code 1); false when nothing was asked. */
    @Override
    public boolean requestPermissions(Fragment fragment, String... permissions) {
        // Returns false without marking anything when runtime permissions are unsupported, when
        // every given permission is already held, or when the fragment is detached.
        if (!isSupported() || hasPermissions(permissions) || !fragment.isAdded()) {
            return false;
        }
        // The marks are written before the system dialog is shown, so the checks that read them
        // see the request even if no result ever comes back. apply() updates the in-memory
        // preferences at once and writes to disk later.
        SharedPreferences.Editor editor = requests().edit();
        for (String permission : permissions) {
            editor.putBoolean(permission, true);
        }
        editor.apply();
        // The outcome arrives in the fragment's onRequestPermissionsResult with request code 1.
        fragment.requestPermissions(permissions, 1);
        return true;
    }
}
