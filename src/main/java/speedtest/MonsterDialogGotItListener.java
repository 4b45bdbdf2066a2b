/*
 * Handles the got-it button of the data-usage dialog: it logs the choice and, if the checkbox is
 * ticked, removes the stored dialog preference.
 */
package speedtest;

import android.view.View;
import android.widget.CheckBox;

import app.network.info.Analytics;
import app.settings.AppSettings;

 public class MonsterDialogGotItListener implements View.OnClickListener {
    private final CheckBox checkBox;

    public MonsterDialogGotItListener(SpeedTestFragment fragment, CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        Analytics.INSTANCE.trackEvent("speedtest_fragment",
                "monster_dialog_data_usage", "got_it");
        // Same removal as the check-usage button, so both buttons treat the checkbox alike.
        if (this.checkBox.isChecked()) {
            AppSettings.getInstance().remove("pref_monster_dialog_data_usage");
        }
    }
}
