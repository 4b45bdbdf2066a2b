// Stand-in for the obfuscated runnable the shrunk build filed as androidx.appcompat.widget.u0_2: one class for several posted lambdas, picked by the constructor used (the speed-test screen's download stage, the share dialog's sharing).
package androidx.appcompat.widget;

import app.share.ShareImageDialog;
import speedtest.SpeedTestFragment;

public class u0_2 implements Runnable {
    private final SpeedTestFragment fragment;
    private final ShareImageDialog dialog;

    /** Shows the download stage: the ping meteor stops and fades, the ping circle moves aside, the download meteor starts. */
    public u0_2(SpeedTestFragment fragment) {
        this.fragment = fragment;
        this.dialog = null;
    }

    /** Shares the dialog's result image once its content view has been laid out. */
    public u0_2(ShareImageDialog dialog) {
        this.fragment = null;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog != null) {
            dialog.share();
            return;
        }
        // Nothing to show once the test has finished (finishTest hides the progress bar).
        if (fragment.getView() == null || fragment.progressBar.getAlpha() == 0f) {
            return;
        }
        fragment.pingMeteor.stopAnimation();
        fragment.setViewAlpha(fragment.pingMeteor, 0f);
        // The ping circle and its label make room: they move to the right fifth of the screen.
        float right = fragment.getScreenWidth() * 4 / 5f;
        fragment.pingCircle.animate().x(right - fragment.pingCircle.getWidth() / 2f).setDuration(500).start();
        fragment.pingLabel.animate().x(right - fragment.pingLabel.getWidth() / 2f).setDuration(500).start();
        fragment.downloadMeteor.startAnimation();
        fragment.setViewAlpha(fragment.downloadMeteor, 1f);
        fragment.setActionBarTitle(fragment.getString(meteor.test.and.grade.internet.connection.speed.R.string.testing_download));
    }
}
