/*
 * A click logs an analytics event, marks the preference key as shown only when the box is ticked,
 * then calls startTest on the fragment.
 */
package speedtest;

import android.view.View;
import android.widget.CheckBox;

import app.network.info.Analytics;
import app.settings.AppSettings;

/**
 * The data-usage warning's "run the test" button: remembers "don't show again" when ticked and
 * starts the test the warning held back.
 */
public class DataUsageSecondaryClickListener implements View.OnClickListener {
    private final SpeedTestFragment fragment;
    private final CheckBox checkBox;

    public DataUsageSecondaryClickListener(SpeedTestFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        Analytics.INSTANCE.trackEvent("speedtest_fragment", "monster_dialog_data_usage", "run_test");
        // Unticked, the key is left unmarked and the test still starts.
        if (checkBox.isChecked()) {
            AppSettings.getInstance().markShown("pref_monster_dialog_data_usage");
        }
        fragment.startTest();
    }
}
