/*
 * Ignores the clicked view and passes the click to the activity's welcomeFlow by calling
 * openNextScreen with true; the activity is kept in a public final field.
 */
package base;

import android.view.View;

import meteor.test.and.grade.internet.connection.speed.activities.WelcomeActivity;

/**
 * "Let's go" on the welcome screen: goes on to the next screen and closes the welcome screen.
 */
public class LetsGoClickListener implements View.OnClickListener {
    public final WelcomeActivity activity;

    public LetsGoClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.welcomeFlow.openNextScreen(true);
    }
}
