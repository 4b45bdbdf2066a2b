/*
 * Starts a test directly on tap, without the location check that the start-or-stop button makes.
 */
package speedtest;

import android.view.View;

public class StartClickListener implements View.OnClickListener {
    private final SpeedTestFragment fragment;

    public StartClickListener(SpeedTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.startTest();
    }
}
