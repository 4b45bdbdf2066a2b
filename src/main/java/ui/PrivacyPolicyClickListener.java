/*
 * When the bound view is tapped, opens the URL held in the privacy_policy_url string resource with
 * an ACTION_VIEW intent started from the given activity.
 */
package ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import meteor.test.and.grade.internet.connection.speed.R;

/**
 * Opens the privacy policy in the browser.
 */
public class PrivacyPolicyClickListener implements View.OnClickListener {
    public final Activity activity;

    public PrivacyPolicyClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // startActivity throws ActivityNotFoundException if no installed app handles this view
        // intent.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url))));
    }
}
