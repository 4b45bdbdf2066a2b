/*
 * Handles the test-again button: when a result is present it locks the screen and shows a saving
 * message, otherwise it starts a new test.
 */
package speedtest;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import app.network.info.Analytics;
import meteor.test.and.grade.internet.connection.speed.R;

public class TestAgainClickListener implements View.OnClickListener {
    private final SpeedTestFragment fragment;

    public TestAgainClickListener(SpeedTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Analytics.INSTANCE.trackEvent("tap_home_testagain");
        // In this branch no test is started; tabs are disabled, the button's text is made
        // invisible and the button stops taking taps.
        if (this.fragment.viewModel.hasResult()) {
            this.fragment.setTabsEnabled(false);
            this.fragment.loadingProgress.setVisibility(View.VISIBLE);
            this.fragment.startTestAgainButton.setTextColor(Color.TRANSPARENT);
            this.fragment.startTestAgainButton.setClickable(false);
            Toast.makeText(this.fragment.getContext(),
                    this.fragment.getString(R.string.saving_result), Toast.LENGTH_SHORT).show();
        } else {
            this.fragment.startTest();
        }
    }
}
