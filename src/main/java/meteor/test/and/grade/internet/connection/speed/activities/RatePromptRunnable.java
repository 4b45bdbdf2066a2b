/*
 * A Runnable that does nothing once the activity is finishing or MainActivity.resumed is false.
 * Otherwise it stores the current time under pref_monster_dialog_rate_asked_time and builds a row
 * of five star TextViews into a new InfoDialog. The star picked is kept in rating. Rate opens
 * MessageMonsterActivity with that count as RATING_VALUE, and Later has no listener of its own.
 */
package meteor.test.and.grade.internet.connection.speed.activities;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.settings.AppSettings;
import dialog.InfoDialog;
import meteor.test.and.grade.internet.connection.speed.R;

/**
 * Asks for a rating: the monster shows five stars; picking one enables Rate (through the
 * activity's onIndexSelected), which opens the rating screen with that many stars. The time of
 * asking is stored, so the next prompt waits its turn.
 */
public class RatePromptRunnable implements Runnable {
    private static final int STAR_ON = 0xFFFFA000;
    private static final int STAR_OFF = 0xFFBDBDBD;

    private final MainActivity activity;
    private int rating;

    public RatePromptRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Checked first, so the asked time is not recorded when the prompt cannot be shown.
        if (activity.isFinishing() || !MainActivity.resumed) {
            return;
        }
        AppSettings.getInstance().getPreferences().edit()
                .putLong("pref_monster_dialog_rate_asked_time", System.currentTimeMillis()).apply();

        InfoDialog dialog = new InfoDialog(activity.dialogManager);
        activity.infoDialog = dialog;
        LinearLayout stars = new LinearLayout(activity);
        stars.setOrientation(LinearLayout.HORIZONTAL);
        stars.setGravity(Gravity.CENTER);
        TextView[] starViews = new TextView[5];
        for (int i = 0; i < starViews.length; i++) {
            // A one-based copy of the loop index, captured by the click listener below.
            final int value = i + 1;
            TextView star = new TextView(activity);
            star.setText(R.string.rate_star);
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
            star.setTextColor(STAR_OFF);
            star.setPadding(8, 8, 8, 8);
            star.setOnClickListener(v -> {
                rating = value;
                for (int j = 0; j < starViews.length; j++) {
                    // Repaints every star on each tap. For example, tapping the third star (value
                    // 3) colours indices 0 to 2 with STAR_ON and 3 to 4 with STAR_OFF; a later tap
                    // on the first star turns 1 to 4 off again.
                    starViews[j].setTextColor(j < value ? STAR_ON : STAR_OFF);
                }
                activity.onIndexSelected(value);
            });
            starViews[i] = star;
            stars.addView(star);
        }
        // rating is read when Rate is tapped, not when this listener is built, so it sends the
        // last star picked.
        dialog.setPositiveButton(activity.getString(R.string.rate_prompt_ok), v -> activity.startActivity(
                new Intent(activity, MessageMonsterActivity.class).putExtra("RATING_VALUE", rating)));
        dialog.setSecondaryButton(activity.getString(R.string.rate_prompt_later), null);
        // Rate starts disabled, so no count can be sent before a star is tapped; a star tap then
        // calls onIndexSelected. The null check skips this step when the dialog has no okButton.
        if (dialog.okButton != null) {
            dialog.okButton.setEnabled(false);
        }
        dialog.showWithView(activity.getString(R.string.rate_prompt_title), activity.getString(R.string.rate_prompt_message), stars);
    }
}
