/*
 * Builds the consent screen from two HTML string resources and then waits for one of two buttons.
 * Agree stores the acceptance through AppSettings, logs an analytics event and launches
 * MainActivity. Dismiss logs its own event and only finishes. Both events share a category and
 * action and differ only in the label, "accepted" or "dismissed".
 */
package meteor.test.and.grade.internet.connection.speed.activities;

import android.os.Bundle;
import android.widget.TextView;

import app.network.info.Analytics;
import app.network.info.UiUtils;
import app.settings.AppSettings;
import meteor.test.and.grade.internet.connection.speed.R;
import ui.BaseActivity;
import ui.PrivacyPolicyClickListener;

/**
 * The agreement (GDPR consent) screen shown before the app is first used. Agreeing records the
 * acceptance and the consent to data collection, then opens the main screen; "Not now" leaves
 * without accepting, so the screen comes back on the next start.
 */
public class AgreementActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        TextView description = findViewById(R.id.descriptionAgreement);
        // The string resources hold HTML markup, so they go through UiUtils.fromHtml rather than
        // straight into setText.
        description.setText(UiUtils.fromHtml(getString(R.string.gdpr_content)));

        TextView privacyPolicy = findViewById(R.id.privacyPolicyText);
        privacyPolicy.setText(UiUtils.fromHtml(getString(R.string.gdpr_privacy_policy_text)));
        privacyPolicy.setOnClickListener(new PrivacyPolicyClickListener(this));

        findViewById(R.id.buttonAgree).setOnClickListener(v -> {
            // The acceptance is written before the main screen is launched, so it is already
            // stored when that screen starts.
            AppSettings.getInstance().acceptAgreement();
            Analytics.INSTANCE.trackEvent("agreement_activity", "agreement", "accepted");
            UiUtils.launch(this, MainActivity.createIntent(this), true);
        });

        findViewById(R.id.dismissButton).setOnClickListener(v -> {
            Analytics.INSTANCE.trackEvent("agreement_activity", "agreement", "dismissed");
            finish();
        });
    }
}
