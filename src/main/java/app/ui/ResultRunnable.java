/*
 * Runs on the main thread for each report from the test and maps it onto the fragment. An error or
 * a missing result resets the screen with a message. A progress report marked started opens the
 * card, later progress moves the stage views forward, and a final result is saved and shown
 * wherever results are listed. The close button's enabled flag is the sign that the card is still
 * open, and the service's result field is cleared whenever a test ends.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.network.info.UiUtils;
import app.progress.ProgressResult;
import app.result.SpeedTestResult;
import app.test.TestError;
import app.test.TestResult;
import controller.TestState;
import meteor.test.and.grade.internet.connection.speed.R;
import meteor.test.and.grade.internet.connection.speed.database.SpeedTestDatabase;
import service.AppService;
import speedtest.ServiceWrapper;
import speedtest.SpeedTestFragment;
import speedtest.TestResultCallback;

/**
 * Applies one report of the speed test to the screen, on the main thread: the first report opens
 * the test card, later ones move it through ping, download and upload, and the final result is
 * stored and shown. Reports arriving after the card was closed stop the test.
 */
public class ResultRunnable implements Runnable {
    private final TestResultCallback callback;
    private final TestResult result;
    private final Activity activity;
    private final TestError error;

    public ResultRunnable(TestResultCallback callback, TestResult result, Activity activity, TestError error) {
        this.callback = callback;
        this.result = result;
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void run() {
        SpeedTestFragment fragment = callback.fragment;
        // A report that arrives while the fragment is not ready is dropped without changing any
        // state.
        if (!UiUtils.isFragmentReady(fragment)) {
            return;
        }
        AppService service = fragment.viewModel;
        // An error and a null result end the test the same way: stored result cleared, state back
        // to NOT_STARTED, and a long snackbar with the error text.
        if (error != null || result == null) {
            if (service != null) {
                service.result = null;
            }
            fragment.setTestState(TestState.NOT_STARTED);
            Snackbar.make(fragment.getView(), R.string.speed_test_error_message, Snackbar.LENGTH_LONG).show();
            fragment.finishTest();
            return;
        }
        View closeButton = fragment.getCloseCardButton();
        // Handled before the close-button check because this report is what enables the button;
        // checked the other way round, every test would be cancelled at its start.
        if (result instanceof ProgressResult && ((ProgressResult) result).started) {
            fragment.testResult = new SpeedTestResult(result);
            fragment.setTestState(TestState.PING_RUNNING);
            closeButton.setEnabled(true);
            closeButton.animate().alpha(1f).setDuration(300).start();
            return;
        }
        // Every report after the start is checked, so closing the card stops the test at its next
        // report.
        if (!closeButton.isEnabled()) {
            // The card was closed: the test is dropped.
            fragment.getTestControl().cancel();
            if (service != null) {
                service.result = null;
            }
            fragment.setTestState(TestState.NOT_STARTED);
            return;
        }
        // A ProgressResult not marked started is an update within a stage; any other TestResult is
        // taken as the final result.
        if (result instanceof ProgressResult) {
            showProgress(fragment, (ProgressResult) result);
        } else {
            showFinal(fragment, service);
        }
    }

    private void showProgress(SpeedTestFragment fragment, ProgressResult progress) {
        fragment.testResult = new SpeedTestResult(progress);
        TestState state = fragment.getTestState();
        // Each stage's views are set up only on the first report of that stage; the check against
        // the current state skips them for later reports of the same stage.
        switch (progress.stage) {
            case PING:
                fragment.setTestState(TestState.PING_RUNNING);
                break;
            case DOWNLOAD:
                if (state != TestState.DOWNLOAD_RUNNING) {
                    fragment.setTestState(TestState.DOWNLOAD_RUNNING);
                    // The ping view is refreshed once, on entering download, from the testResult
                    // just set.
                    fragment.updatePingUi();
                    fragment.showDownloadStage();
                }
                break;
            // Any stage other than PING and DOWNLOAD is handled as upload.
            default:
                if (state != TestState.UPLOAD_RUNNING) {
                    fragment.setTestState(TestState.UPLOAD_RUNNING);
                    fragment.updateDownloadUi();
                    // Entering upload swaps the download animation for the upload one and makes
                    // the upload circle and label visible.
                    fragment.downloadMeteor.stopAnimation();
                    fragment.setViewAlpha(fragment.downloadMeteor, 0f);
                    fragment.uploadMeteor.startAnimation();
                    fragment.setViewAlpha(fragment.uploadMeteor, 1f);
                    fragment.alignLabels();
                    fragment.uploadCircle.setAlpha(1f);
                    fragment.uploadLabel.setAlpha(1f);
                    fragment.updateUploadUi();
                    fragment.setActionBarTitle(fragment.getString(R.string.testing_upload));
                }
                break;
        }
    }

    private void showFinal(SpeedTestFragment fragment, AppService service) {
        SpeedTestResult saved = new SpeedTestResult(result);
        // The result is saved before the screen shows it; the same object becomes the fragment's
        // testResult and goes to the item-add listener.
        new ServiceWrapper(SpeedTestDatabase.getInstance(activity).cacheDao()).save(saved);
        if (service != null) {
            service.result = null;
        }
        fragment.testResult = saved;
        fragment.setTestState(TestState.UPLOAD_FINISHED);
        fragment.updatePingUi();
        fragment.updateDownloadUi();
        fragment.updateUploadUi();
        fragment.showResultsState();
        // Each optional part of the screen is updated only when the fragment has it.
        if (fragment.getUiState() != null) {
            SpeedTestFragment.Companion.applyResults(fragment, activity, true, fragment.getUiState());
        }
        if (fragment.getAppAdapter() != null) {
            // The adapter's list is replaced with a fresh read of all stored tests and redrawn in
            // full.
            fragment.getAppAdapter().setSpeedTests(SpeedTestDatabase.getInstance(activity).speedTestDao().getAll());
            fragment.getAppAdapter().notifyDataSetChanged();
        }
        if (fragment.getItemAddListener() != null) {
            fragment.getItemAddListener().onItemAdded(saved);
        }
    }
}
