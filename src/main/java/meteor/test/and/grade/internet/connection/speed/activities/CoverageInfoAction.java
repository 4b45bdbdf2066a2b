/*
 * Shows a one-button InfoDialog with the coverage title and message. The key written on Got it is
 * the one MainInfoAction checks on the coverage page, so once it is set the monster no longer
 * bounces there.
 */
package meteor.test.and.grade.internet.connection.speed.activities;

import app.settings.AppSettings;
import dialog.DialogManager;
import dialog.InfoDialog;
import meteor.test.and.grade.internet.connection.speed.R;

/**
 * The monster's help card for the Coverage tab. "Got it" records it as seen (pref_monster_dialog_coverage).
 */
public class CoverageInfoAction implements DialogManager.Action {
    private final MainActivity activity;

    public CoverageInfoAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void perform() {
        InfoDialog dialog = new InfoDialog(activity.dialogManager);
        // Stored on the activity so that other code reaching for activity.infoDialog gets the card
        // that is now open.
        activity.infoDialog = dialog;
        dialog.setPositiveButton(activity.getString(R.string.got_it), v -> AppSettings.getInstance().markShown("pref_monster_dialog_coverage"));
        dialog.show(activity.getString(R.string.monster_dialog_title_coverage), activity.getString(R.string.monster_dialog_message_coverage), 0);
    }
}
