/*
 * Shows a one-button InfoDialog with the pro title and message. Got it writes
 * pref_monster_dialog_pro, the key MainInfoAction checks for Pro users on every page, so the
 * monster then stops bouncing for that reason.
 */
package meteor.test.and.grade.internet.connection.speed.activities;

import app.settings.AppSettings;
import dialog.DialogManager;
import dialog.InfoDialog;
import meteor.test.and.grade.internet.connection.speed.R;

/**
 * The monster's "you are all set" card for Pro users. "Got it" records it as seen (pref_monster_dialog_pro).
 */
public class SpeedTestInfoAction implements DialogManager.Action {
    private final MainActivity activity;

    public SpeedTestInfoAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void perform() {
        InfoDialog dialog = new InfoDialog(activity.dialogManager);
        // Stored on the activity so that other code reaching for activity.infoDialog gets the card
        // that is now open.
        activity.infoDialog = dialog;
        dialog.setPositiveButton(activity.getString(R.string.got_it), v -> AppSettings.getInstance().markShown("pref_monster_dialog_pro"));
        dialog.show(activity.getString(R.string.monster_dialog_title_pro), activity.getString(R.string.monster_dialog_message_pro), 0);
    }
}
