/*
 * Handles a tap on the add-more control: it logs an analytics event, then opens the app chooser
 * screen from the fragment.
 */
package speedtest;

import android.content.Intent;
import android.view.View;

import app.network.info.Analytics;
import meteor.test.and.grade.internet.connection.speed.activities.AppChooserActivity;

public class AddAppClickListener implements View.OnClickListener {
    private final SpeedTestFragment fragment;

    public AddAppClickListener(SpeedTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        Analytics.INSTANCE.trackEvent(
                "speedtest_fragment",
                "clicked_add_more_text_button"
        );
        // Starting through the fragment rather than its activity routes the chooser's result back
        // to the fragment, under request code 0.
        this.fragment.startActivityForResult(new Intent(this.fragment.getContext(),
                AppChooserActivity.class), 0);
    }
}
