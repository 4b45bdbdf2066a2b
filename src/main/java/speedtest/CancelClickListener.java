package speedtest;

import android.view.View;

import controller.TestState;

/**
 * Ends the running test when tapped: the controller's run stops at once and the screen returns to
 * its start state.
 */
public class CancelClickListener implements View.OnClickListener {
    private final SpeedTestFragment fragment;

    public CancelClickListener(SpeedTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getTestControl().cancel();
        this.fragment.setTestState(TestState.NOT_STARTED);
        this.fragment.finishTest();
    }
}
