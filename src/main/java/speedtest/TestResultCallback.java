/*
 * Receives the controller's test outcome and passes the error, result and activity to a runnable
 * on the activity's UI thread.
 */
package speedtest;

import android.app.Activity;

import java.util.Objects;

import app.test.TestController;
import app.test.TestError;
import app.test.TestResult;
import app.ui.ResultRunnable;

public class TestResultCallback implements TestController.Callback {
    public final SpeedTestFragment fragment;

    public TestResultCallback(SpeedTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(TestError error, TestResult result) {
        Objects.toString(error);
        Objects.toString(result);
        Activity activity = this.fragment.getActivity();
        // A fragment with no activity drops the outcome, since there is no UI thread to post to.
        if (activity != null) {
            activity.runOnUiThread(new ResultRunnable(this, result, activity, error));
        }
    }
}
