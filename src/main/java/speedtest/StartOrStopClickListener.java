/*
 * On tap, shows the location dialog when both checks call for it, otherwise starts the test.
 */
package speedtest;

import android.view.View;

public class StartOrStopClickListener implements View.OnClickListener {
    private final SpeedTestFragment fragment;

    public StartOrStopClickListener(SpeedTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Both conditions must hold; if either is false the test starts at once.
        if (this.fragment.needsLocationPermission() && this.fragment.shouldRequestPhoneState()) {
            this.fragment.showLocationDialog();
        } else {
            this.fragment.startTest();
        }
    }
}
