/*
 * Runnable that, when run, asks the fragment to show its start dialog; it holds no other state.
 */
package speedtest;

public class DeferredCallRunnable implements Runnable {
    private final SpeedTestFragment fragment;

    public DeferredCallRunnable(SpeedTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.showStartDialog();
    }
}
