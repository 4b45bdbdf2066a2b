package speedtest;

import android.view.View;

/**
 * Ends the running test when tapped.
 */
public class CancelClickListener implements View.OnClickListener {
    private final SpeedTestFragment fragment;

    public CancelClickListener(SpeedTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.finishTest();
    }
}
