/*
 * Decides where the welcome screen leads. start reads the first-launch preference and the
 * agreement status from the settings and context held in the environment object. A returning user
 * who has already accepted goes straight on. Anyone else sees the lets-go button, with the loading
 * indicator hidden. openNextScreen checks the agreement again and opens either the agreement
 * screen or the main screen.
 */
package welcome.flow;

import app.network.info.Analytics;
import app.network.info.UiUtils;
import app.settings.AppSettings;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.core.Cache;

import java.util.Objects;

import meteor.test.and.grade.internet.connection.speed.activities.AgreementActivity;
import meteor.test.and.grade.internet.connection.speed.activities.MainActivity;
import meteor.test.and.grade.internet.connection.speed.activities.WelcomeActivity;

public class WelcomeFlow {
    public final FlowHost activity;
    public final Cache environment;
    public final Analytics analytics;

    public WelcomeFlow(FlowHost activity, Cache environment, Analytics analytics) {
        this.activity = activity;
        this.environment = environment;
        this.analytics = analytics;
    }

    public void start() {
        AppSettings settings = (AppSettings) this.environment.optimizedArrayRowPool;
        // The preference defaults to true, so a missing key counts as a first launch.
        boolean notFirstTimeLaunch = !settings.preferences().getBoolean("pref_is_first_time_launch", true);
        boolean alreadyAccepted = settings.hasAcceptedAgreement((Context) this.environment.solverVariablePool);

        if (notFirstTimeLaunch && alreadyAccepted) {
            // true finishes the welcome activity, so back from the next screen leaves the app.
            openNextScreen(true);
            return;
        }
        // The host is cast to WelcomeActivity, so this flow works only with that activity as its
        // host.
        WelcomeActivity welcomeActivity = (WelcomeActivity) this.activity;
        welcomeActivity.letsGoButton.setVisibility(View.VISIBLE);
        welcomeActivity.loadingProgress.setVisibility(View.GONE);
    }

    public final void openNextScreen(boolean finishCurrent) {
        // When the agreement has not been accepted, the agreement screen is launched with finish
        // set to true, whatever finishCurrent says.
        if (!((AppSettings) this.environment.optimizedArrayRowPool).hasAcceptedAgreement((Context) this.environment.solverVariablePool)) {
            WelcomeActivity welcomeActivity = (WelcomeActivity) this.activity;
            Objects.requireNonNull(welcomeActivity);
            UiUtils.launch(welcomeActivity, new Intent(welcomeActivity, AgreementActivity.class), true);
            return;
        }
        WelcomeActivity welcomeActivity = (WelcomeActivity) this.activity;
        Objects.requireNonNull(welcomeActivity);
        UiUtils.launch(welcomeActivity, MainActivity.createIntent(welcomeActivity), finishCurrent);
    }
}
