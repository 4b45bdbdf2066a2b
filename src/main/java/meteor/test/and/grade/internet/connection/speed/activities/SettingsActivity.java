/*
 * Settings hub that opens the general and data collection sub-screens, shows the app version and
 * device ID, and holds switches for the monster and for holiday mode. Switch changes go to the
 * static handlers handleMonsterToggle and handleHolidayToggle. Each handler records an analytics
 * event and stores the choice in AppSettings. The monster handler then shows or hides the monster,
 * while the holiday handler starts or tears down the holiday overlay. monsterController is created
 * lazily by the monster handler, and holidayOverlay tells the holiday handler whether to build the
 * overlay on the next layout pass or restart the existing one.
 */
package meteor.test.and.grade.internet.connection.speed.activities;

import android.animation.ValueAnimator;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.R$style;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.network.info.Analytics;
import app.network.info.UiUtils;

import java.util.Calendar;

import ui.BaseActivity;
import ui.HolidayLayoutListener;

import meteor.test.and.grade.internet.connection.speed.Application;
import meteor.test.and.grade.internet.connection.speed.R;

import holiday.MonsterSprite;

import app.settings.AppSettings;

import dialog.DialogManager;

/**
 * Description: General settings and setting for Monster
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Set from the saved monster setting before its listener is attached, so loading the state
     * triggers no toggle handling.
     */
    public SwitchCompat monsterSwitch;

    public SwitchCompat holidaysSwitch;

    /**
     * Null until built. handleHolidayToggle uses it to choose between adding a
     * HolidayLayoutListener and restarting, and stops its sprites when holidays are switched off.
     */
    public holiday.HolidayOverlay holidayOverlay;

    public DialogManager monsterController;

    /**
     * Manipulates the Monster and saves the user setting.
     *
     * @param isChecked is the switch view ON
     */
    public static void handleMonsterToggle(final SettingsActivity activity, final boolean isChecked) {

        // Created on the first toggle and reused afterwards, so later toggles act on the same
        // DialogManager.
        if (activity.monsterController == null) {
            activity.monsterController = new DialogManager();
        }

        // Turning on saves the setting before showing the monster; turning off hides the monster
        // first and then saves.
        if (isChecked) {
            // user turned on the setting to show the monster (in settings Activity)
            Analytics.INSTANCE.trackEvent("monster_visibility", "turned_monster_on");

            // Keep track of preference. Monster - ON or OFF.
            AppSettings.getInstance().setMonsterEnabled(true);

            activity.monsterController.showMonster();
        }
        else {
            // user turned the monster off
            Analytics.INSTANCE.trackEvent("monster_visibility", "turned_monster_off", "using_the_switch");

            activity.monsterController.hideMonster();

            // Keep track of preference. Monster - ON or OFF.
            AppSettings.getInstance().setMonsterEnabled(false);
        }
    }

    public static void handleHolidayToggle(final SettingsActivity activity, final boolean isChecked) {
        if (isChecked) {
            Analytics.INSTANCE.trackEvent("holiday_mode", "holidays_on");
        }
        else {
            Analytics.INSTANCE.trackEvent("holiday_mode", "holidays_off");
        }

        // set global setting ON/OFF
        AppSettings.getInstance().getPreferences().edit().putBoolean("pref_holidays_mode", isChecked).apply();

        // Reads back the value just written, with a default of true; apply updates the in-memory
        // preferences at once, so this branch follows isChecked.
        if (AppSettings.getInstance().getPreferences().getBoolean("pref_holidays_mode", true)) {
            // user has holiday mode ON
            // is it roughly Christmas today?
            final Calendar calendar = Calendar.getInstance();
            final int month = calendar.get(Calendar.MONTH);
            final int date = calendar.get(Calendar.DATE);
            // Calendar.MONTH is zero-based, so 11 is December and 0 is January, and the window
            // runs from December 18 to January 7 inclusive. For example, December 20 gives month
            // 11 and date 20, which is true; January 8 gives false.
            final boolean isHolidays = (month == 11 && date >= 18) || (month == 0 && date <= 7);

            // Outside the window, turning holidays on only saves the setting.
            if (isHolidays) {
                // Oh let's start it!
                final View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                if (rootView != null) {
                    // With no overlay yet, a global layout listener is registered on the content
                    // view so the overlay is set up once layout happens; an existing overlay is
                    // simply started again.
                    if (activity.holidayOverlay == null) {
                        // have not created - let's animate when layout is called
                        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new HolidayLayoutListener(activity, rootView));
                    }
                    else {
                        // already created - let's restart it!
                        activity.holidayOverlay.start();
                    }
                }
            }
        }
        else {
            // user has turned off holidays - only if 'holidays are running'
            if (activity.holidayOverlay != null) {
                // yup animation is running
                for (final MonsterSprite sprite : activity.holidayOverlay.sprites) {
                    // Setting the repeat count to 0 before end keeps a repeating animator from
                    // looping again, and end jumps it to its final value.
                    for (final ValueAnimator animator : sprite.animators) {
                        // Reset repeat count and finish animation
                        animator.setRepeatCount(0);
                        animator.end();
                    }
                    // Each sprite's view is removed from the overlay container. The list is then
                    // cleared so a later restart begins with no sprites, while the overlay object
                    // itself is kept.
                    activity.holidayOverlay.container.removeView(sprite.view);
                }
                activity.holidayOverlay.sprites.clear();
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Setup the top toolbar
        final Toolbar toolbar = findViewById(R.id.toolbarSettingsActivity);
        toolbar.setTitle(R.string.your_settings);
        setSupportActionBar(toolbar);

        try {
            // If the support action bar is null, the NullPointerException is caught and passed to
            // R$style.f, and the screen still opens.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        catch (final NullPointerException ex) {
            R$style.f("SettingsActivity", ex);
        }

        // Move back
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                finish();
            }
        });

        findViewById(R.id.tvGeneralSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(SettingsActivity.this, SettingsGeneralActivity.class);

                // The new screen slides in from the right while this one slides out to the left.
                final ActivityOptions options = ActivityOptions.makeCustomAnimation(SettingsActivity.this, R.anim.anim_slide_from_right, R.anim.anim_slide_to_left);
                startActivity(intent, options.toBundle());
            }
        });

        // Add click listener for Data Collection Settings
        findViewById(R.id.tvDataCollectionSettings).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                final boolean gdprState = AppSettings.getInstance().getGdprState();

                final Intent intent = new Intent(SettingsActivity.this, SettingsDataCollectionActivity.class);
                // Tells the data collection screen it was not opened from the GDPR agreement, so
                // enabling its switch shows the agreement sheet; the current consent state presets
                // that switch.
                intent.putExtra("EXTRAS_FROM_GDPR_AGREEMENT", false);
                intent.putExtra("EXTRAS_GDPR_STATE", gdprState);

                final ActivityOptions options = ActivityOptions.makeCustomAnimation(SettingsActivity.this, R.anim.anim_slide_from_right, R.anim.anim_slide_to_left);
                startActivity(intent, options.toBundle());
            }
        });


        // Set text of App VERSION and DEVICE ID
        final StringBuilder appVersion = new StringBuilder().append(UiUtils.getVersionName(this)).append(" (");
        String versionCode;
        try {
            // Concatenating with "" turns the int version code into a String, giving a label like
            // "1.2 (45)". If the package lookup fails, versionCode becomes "()" and the label
            // reads "1.2 (())".
            versionCode = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        }
        catch (final PackageManager.NameNotFoundException ex) {
            R$style.f("Utils", ex);
            versionCode = "()";
        }
        catch (final NullPointerException ex) {
            R$style.f("Utils", ex);
            versionCode = "()";
        }
        appVersion.append(versionCode).append(")");
        ((TextView) findViewById(R.id.tvMeteorVersion)).setText(appVersion.toString());

        // Set Device ID
        ((TextView) findViewById(R.id.tvDeviceIdTime)).setText(Application.getInstance().getAppDeviceId());

        // Handle turning the MONSTER on/off
        monsterSwitch = findViewById(R.id.switchMonster);
        // Set before the listener is attached, so showing the stored state neither tracks an event
        // nor shows or hides the monster.
        monsterSwitch.setChecked(AppSettings.getInstance().isMonsterEnabled());

        monsterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                handleMonsterToggle(SettingsActivity.this, isChecked);
            }
        });

        // text view about monster - to display text
        final TextView monsterVisibilityTextView = findViewById(R.id.tvMonsterVisibility);
        monsterVisibilityTextView.setClickable(true);
        monsterVisibilityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // toggle() fires the switch's listener, which handles the new state.
                monsterSwitch.toggle();
            }
        });

        // Handle holidays ON/OFF
        findViewById(R.id.settingHolidaysDivider).setVisibility(View.GONE);
        // The holiday controls are hidden, but the switch is still loaded from the stored setting,
        // defaulting to on, and wired to handleHolidayToggle.
        holidaysSwitch = findViewById(R.id.switchHolidaysMode);
        holidaysSwitch.setVisibility(View.GONE);
        holidaysSwitch.setChecked(AppSettings.getInstance().getPreferences().getBoolean("pref_holidays_mode", true));
        holidaysSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                handleHolidayToggle(SettingsActivity.this, isChecked);
            }
        });

        final TextView holidayTextView = findViewById(R.id.tvHolidayMode);
        holidayTextView.setVisibility(View.GONE);
        holidayTextView.setClickable(true);
        holidayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // toggle flips the switch and fires its change listener; handleHolidayToggle is
                // then called once more with the resulting checked state.
                holidaysSwitch.toggle();
                handleHolidayToggle(SettingsActivity.this, holidaysSwitch.isChecked());
            }
        });

    }

}
