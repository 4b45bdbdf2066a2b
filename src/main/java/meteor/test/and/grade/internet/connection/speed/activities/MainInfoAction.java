/*
 * Each perform reads activity.currentPageType. Page 0 calls the speed-test fragment's
 * onStartClicked. Pages 1 to 3 pick the preferences key that their help card writes on Got it. The
 * monster is highlighted while that key is still false, and again for a Pro user whose pro card is
 * unseen. The constructor only fills in the activity's infoDialog when it is missing.
 */
package meteor.test.and.grade.internet.connection.speed.activities;

import app.settings.AppSettings;
import dialog.DialogManager;
import dialog.InfoDialog;

/**
 * What the monster does once it is ready on the main screen: on the speed-test tab the tab's own
 * tips run; on the other tabs, and for a Pro user not yet welcomed, the monster bounces while its
 * help for the tab is unseen. Building the action gives the activity its info dialog, which the
 * drawer and the rating prompt use.
 */
public class MainInfoAction implements DialogManager.Action {
    private final MainActivity activity;

    public MainInfoAction(MainActivity activity) {
        this.activity = activity;
        // Made only when absent, so a card already stored by another action is not replaced.
        if (activity.infoDialog == null) {
            activity.infoDialog = new InfoDialog(activity.dialogManager);
        }
    }

    @Override
    public void perform() {
        // Stays null for page 0 and for any unknown page type, so on those pages only the Pro
        // check below can highlight.
        String seenKey = null;
        switch (activity.currentPageType) {
            case 0:
                if (activity.speedTestFragment != null) {
                    activity.speedTestFragment.onStartClicked();
                }
                break;
            case 1:
                seenKey = "pref_monster_dialog_dashboard";
                break;
            case 2:
                seenKey = "pref_monster_dialog_coverage";
                break;
            case 3:
                seenKey = "pref_monster_dialog_history";
                break;
        }
        AppSettings settings = AppSettings.getInstance();
        if (seenKey != null && !settings.getPreferences().getBoolean(seenKey, false)) {
            activity.dialogManager.highlight();
        }
        // Independent of the page, so one perform may call highlight twice when both the tab's
        // card and the pro card are unseen.
        if (settings.isPro() && !settings.getPreferences().getBoolean("pref_monster_dialog_pro", false)) {
            activity.dialogManager.highlight();
        }
    }
}
