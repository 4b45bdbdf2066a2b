/*
 * Stores the app's on/off flags and consent markers as booleans in one preferences file per
 * package. The file is named like the platform's default preferences, so values written there
 * through other means are read here too. getInstance hands out one object bound to the current
 * application context and builds a new one when that context changes. Every setter writes through
 * apply(), so the change shows in this object's reads at once and reaches disk later. Each Option
 * entry carries its key and default, so isEnabled and setEnabled serve every listed toggle.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import meteor.test.and.grade.internet.connection.speed.Application;

/**
 * The app's settings, kept in its shared preferences. One instance per process.
 */
public class AppSettings {

    /** Preferences file: the one the platform uses as the app's default preferences. */
    private static String fileName(Context context) {
        // For a package named a.b this gives "a.b_preferences".
        return context.getPackageName() + "_preferences";
    }

    public static final String KEY_AGREEMENT_ACCEPTED = "pref_has_accepted_agreement";
    public static final String KEY_DATA_COLLECTION = "pref_has_user_agreed_to_collect_data";
    public static final String KEY_MONSTER_ENABLED = "pref_monster_enabled";
    public static final String KEY_PRO = "pref_is_pro";

    /** The on/off settings the general settings screen shows, each with its key and default. */
    public enum Option {
        AUTO_TIPS("pref_auto_tips_enabled", true),
        LEGEND("pref_legend_enabled", true),
        DRAWER("pref_drawer_enabled", true),
        RATING("pref_rating_enabled", true);

        public final String key;
        public final boolean defaultValue;

        Option(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }
    }

    /**
     * Cached object returned by getInstance; guarded by the class lock that getInstance holds.
     */
    private static AppSettings instance;

    private final Context context;
    private final SharedPreferences preferences;

    public AppSettings(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(fileName(context), Context.MODE_PRIVATE);
    }

    public static synchronized AppSettings getInstance() {
        Context appContext = Application.getAppContext();
        // The context is compared by identity, so the returned object is always bound to the
        // context Application reports at the time of the call.
        if (instance == null || instance.context != appContext) {
            instance = new AppSettings(appContext);
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SharedPreferences preferences() {
        return preferences;
    }

    public boolean isEnabled(Option option) {
        // An unset key yields the entry's default, so all four options read as on until they are
        // first written.
        return preferences.getBoolean(option.key, option.defaultValue);
    }

    public void setEnabled(Option option, boolean enabled) {
        preferences.edit().putBoolean(option.key, enabled).apply();
    }

    /** Pro features are unlocked only by a purchase, which this build does not offer. */
    public boolean isPro() {
        return preferences.getBoolean(KEY_PRO, false);
    }

    public boolean isDrawerEnabled() {
        return isEnabled(Option.DRAWER);
    }

    /** Whether the drawer follows the test state (locked while a test runs): on when the drawer is. */
    public boolean isDrawerLockEnabled() {
        // Reads the same key as isDrawerEnabled, so turning the drawer off also turns the lock
        // off; no separate flag is stored.
        return isEnabled(Option.DRAWER);
    }

    public boolean isRatingEnabled() {
        return isEnabled(Option.RATING);
    }

    public boolean isAutoTipsEnabled() {
        return isEnabled(Option.AUTO_TIPS);
    }

    public void setAutoTipsEnabled(boolean enabled) {
        setEnabled(Option.AUTO_TIPS, enabled);
    }

    public boolean isLegendEnabled() {
        return isEnabled(Option.LEGEND);
    }

    public boolean isMonsterEnabled() {
        // Defaults to on, unlike the data-collection flag, which defaults to off.
        return preferences.getBoolean(KEY_MONSTER_ENABLED, true);
    }

    public void setMonsterEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_MONSTER_ENABLED, enabled).apply();
    }

    /** Whether the user agrees to data collection. */
    public boolean getGdprState() {
        return preferences.getBoolean(KEY_DATA_COLLECTION, false);
    }

    public void setGdprState(boolean agreed) {
        preferences.edit().putBoolean(KEY_DATA_COLLECTION, agreed).apply();
    }

    /** Whether the user has accepted the agreement screen. */
    public boolean hasAcceptedAgreement(Context context) {
        // Opens the file through the given context rather than the stored one, with the file name
        // derived from that context's package.
        return context.getSharedPreferences(fileName(context), Context.MODE_PRIVATE)
                .getBoolean(KEY_AGREEMENT_ACCEPTED, false);
    }

    /** Records the accepted agreement, with the consent to data collection it asks for. */
    public void acceptAgreement() {
        // Both values go through one editor, so they are applied together.
        preferences.edit().putBoolean(KEY_AGREEMENT_ACCEPTED, true).putBoolean(KEY_DATA_COLLECTION, true).apply();
    }

    /** Marks a one-time dialog as shown. */
    public void markShown(String key) {
        // Any key may be passed and the stored value is always true; remove(key) clears it, so
        // reads fall back to their default again.
        preferences.edit().putBoolean(key, true).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
