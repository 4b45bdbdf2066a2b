/*
 * On a tap in the data-usage dialog, logs the check-usage choice, clears the stored dialog
 * preference when the checkbox is ticked, and tries to open the system data usage screen. The
 * settings screen is named by an explicit component, so a device without that activity raises an
 * exception, which is logged instead of crashing the app.
 */
package speedtest;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.R$style;

import app.network.info.Analytics;
import app.settings.AppSettings;

 public class DataUsageClickListener implements View.OnClickListener {
    private final SpeedTestFragment fragment;
    private final CheckBox checkBox;

    public DataUsageClickListener(SpeedTestFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        Analytics.INSTANCE.trackEvent("speedtest_fragment",
                "monster_dialog_data_usage", "check_usage");
        // A ticked checkbox removes the preference key; an unticked one leaves it unchanged.
        if (this.checkBox.isChecked()) {
            AppSettings.getInstance().remove("pref_monster_dialog_data_usage");
        }
        Context context = this.fragment.getContext();
        // Opens the system data usage screen
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.Settings$DataUsageSummaryActivity"));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Both failure cases only log, so the tap then has no further effect.
            R$style.f("Utils", e);
        } catch (IllegalStateException e) {
            R$style.f("Utils", e);
        }
    }
}
