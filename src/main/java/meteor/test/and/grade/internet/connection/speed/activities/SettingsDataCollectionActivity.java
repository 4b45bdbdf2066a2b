/*
 * Lets the user turn data collection consent on or off with one switch. The screen can be opened
 * from settings or from the GDPR agreement flow; EXTRAS_FROM_GDPR_AGREEMENT tells the two apart,
 * and EXTRAS_GDPR_STATE presets the switch. From the agreement flow, the switch writes the consent
 * preference directly. From settings, enabling shows an agreement sheet the user cannot dismiss,
 * handled by AgreeClickListener, and disabling calls Application.disableDataCollection. Every
 * switch change is also sent to Analytics.
 */
package meteor.test.and.grade.internet.connection.speed.activities;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.R$style;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.network.info.Analytics;
import app.network.info.UiUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import di.ServiceLocator;

import ui.AgreeClickListener;
import ui.BaseActivity;
import ui.PrivacyPolicyClickListener;

import meteor.test.and.grade.internet.connection.speed.Application;
import meteor.test.and.grade.internet.connection.speed.R;

import app.settings.AppSettings;

/**
 * Description: Allow the user to reverse data collection acceptance
 */

public class SettingsDataCollectionActivity extends BaseActivity {

    /**
     * False unless the launching intent says it came from the agreement flow; the switch listener
     * uses it to decide whether the preference is written directly.
     */
    public boolean fromGdprAgreement = false;

    /**
     * Analytics value sent when collection is disabled; enabling sends 2 instead.
     */
    public static final int defaultValue = 0;

    /**
     * Resolved through ServiceLocator when the activity object is constructed, before onCreate
     * runs.
     */
    public final AppSettings appSettings = ServiceLocator.inject(AppSettings.class).getValue();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_data_collection);

        fromGdprAgreement = getIntent().getBooleanExtra("EXTRAS_FROM_GDPR_AGREEMENT", false);

        final boolean gdprState = getIntent().getBooleanExtra("EXTRAS_GDPR_STATE", false);

        // Setup the top toolbar
        final Toolbar toolbar = findViewById(R.id.toolbarDataCollectionSettingsActivity);
        toolbar.setTitle(getString(R.string.data_collection_programme));
        setSupportActionBar(toolbar);

        try {
            // If the support action bar is null, the NullPointerException is caught and passed to
            // R$style.f.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        catch (final NullPointerException ex) {
            R$style.f("SettingsDataCollectionA", ex);
        }
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Move back
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                finish();
            }
        });


        final SwitchCompat dataCollectionSwitch = findViewById(R.id.swDataCollection);
        // Preset before the listener is attached, so showing the stored state triggers no consent
        // change and no analytics event.
        dataCollectionSwitch.setChecked(gdprState);
        dataCollectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    // Consent is written straight to preferences here, without showing the
                    // agreement sheet.
                    if (fromGdprAgreement) {
                        // User is from gdpr agreement consent screen

                        appSettings.getPreferences().edit().putBoolean("pref_has_user_agreed_to_collect_data", true).apply();
                    }
                    else {
                        // User is NOT from gdpr agreement consent screen, but from Settings

                        final View view = LayoutInflater.from(SettingsDataCollectionActivity.this).inflate(R.layout.activity_agreement, null);
                        // A new sheet is built on each enable from settings, while the switch is
                        // already checked. Agree is the only button left, since the dismiss button
                        // is hidden below.
                        final BottomSheetDialog dialog = new BottomSheetDialog(SettingsDataCollectionActivity.this, R.style.TransparentBottomSheetDialog);
                        dialog.setContentView(view);

                        // No dismiss option from Settings
                        view.findViewById(R.id.dismissButton).setVisibility(View.GONE);

                        final TextView privacyPolicyTextView = view.findViewById(R.id.privacyPolicyText);
                        Linkify.addLinks(privacyPolicyTextView, Linkify.WEB_URLS);
                        privacyPolicyTextView.setText(UiUtils.fromHtml(getResources().getString(R.string.gdpr_privacy_policy_text)));
                        privacyPolicyTextView.setOnClickListener(new PrivacyPolicyClickListener(SettingsDataCollectionActivity.this));

                        final TextView agreementTextView = view.findViewById(R.id.descriptionAgreement);
                        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());

                        String htmlString = getString(R.string.gdpr_content);
                        // turn the links into plain spans
                        htmlString = htmlString.replace("<a", "<span");
                        htmlString = htmlString.replace("</a>", "</span>");
                        // Replacing anchor tags with span tags before parsing keeps the link text
                        // but makes it non-clickable. For example, "<a href=...>policy</a>"
                        // becomes "<span href=...>policy</span>".
                        agreementTextView.setText(UiUtils.fromHtml(htmlString));
                        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());

                        // the below will prevent dismissing the dialog when clicking the background or swiping down
                        dialog.setCancelable(false);
                        final BottomSheetBehavior behavior = dialog.getBehavior();
                        // With the sheet neither cancelable nor draggable, back, tapping outside
                        // and swiping down cannot close it; STATE_EXPANDED opens it fully.
                        behavior.setDraggable(false);
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                        // AgreeClickListener receives this activity and the dialog and is the only
                        // exit from the sheet shown here.
                        view.findViewById(R.id.buttonAgree).setOnClickListener(new AgreeClickListener(SettingsDataCollectionActivity.this, dialog));
                        dialog.show();
                    }
                }
                else {
                    // User has chosen to disable Data Collection ...

                    if (fromGdprAgreement) {
                        appSettings.getPreferences().edit().putBoolean("pref_has_user_agreed_to_collect_data", false).apply();
                    }
                    else {
                        // From settings, turning collection off goes through Application rather
                        // than editing the preference here.
                        Application.getInstance().disableDataCollection();
                    }
                }

                final String label = isChecked ? "enable" : "disable";
                // Runs for every change in both modes: enabling sends label "enable" with value 2,
                // and disabling sends "disable" with 0. From settings, the enable event is sent
                // when the sheet opens, before Agree is tapped.
                final int value = isChecked ? 2 : defaultValue;
                Analytics.INSTANCE.trackEvent("settings_data_collection_activity", "data_Collection", label, value);
            }
        });


        final TextView dataCollectionTitleTextView = findViewById(R.id.tvDataContributionTitle);
        dataCollectionTitleTextView.setClickable(true);
        dataCollectionTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // toggle fires the switch's listener, so tapping the title acts exactly like
                // tapping the switch.
                dataCollectionSwitch.toggle();
            }
        });

    }
}
