/*
 * Handles the share button: it logs the tap, wraps the fragment's current result in a presenter,
 * makes sure the result carries its apps performance JSON, logs a rating-specific event, then
 * opens the share image dialog. Missing JSON is built from the result, written through the cache
 * DAO under the result id, and set on the in-memory result so the presenter sees it.
 */
package speedtest;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.u0_2;

import meteor.test.and.grade.internet.connection.speed.R;
import meteor.test.and.grade.internet.connection.speed.database.SpeedTestDatabase;

import org.json.JSONObject;

import app.choice.CacheDao;
import app.network.info.Analytics;
import app.network.info.UiUtils;
import app.result.SpeedTestPresenter;
import app.result.SpeedTestResult;
import app.share.ShareImageDialog;

public class ShareClickListener implements View.OnClickListener {
    private final SpeedTestFragment fragment;

    public ShareClickListener(SpeedTestFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        Analytics.INSTANCE.trackEvent(
                "speedtest_fragment",
                "clicked_share_speedtest"
        );
        SpeedTestPresenter presenter = new SpeedTestPresenter(this.fragment.testResult, false);
        String storedJson = presenter.result.appsPerformanceJson;
        // Builds and stores the apps performance JSON when the result has none yet
        if (storedJson == null || storedJson.isEmpty()) {
            JSONObject appsJson = UiUtils.buildAppsJson(this.fragment.testResult);
            long resultId = this.fragment.testResult.id;
            // The JSON is saved and attached only when it was built and the result id is not -1;
            // otherwise the presenter keeps the empty value.
            if (appsJson != null && resultId != -1) {
                CacheDao cacheDao = SpeedTestDatabase.getInstance(this.fragment.getContext()).cacheDao();
                String jsonText = appsJson.toString();
                cacheDao.updateName(resultId, jsonText);
                SpeedTestResult result = this.fragment.testResult;
                result.appsPerformanceJson = jsonText;
                presenter.result = result;
            }
        }
        String speedTestType;
        // Each listed rating maps to its own event name; any rating not listed falls to the poor
        // event.
        switch (presenter.rating) {
            case ROCKET:
                speedTestType = "share_generalresult_rocketspeed";
                break;
            case AWESOME:
                speedTestType = "share_generalresult_awesome";
                break;
            case VERY_GOOD:
                speedTestType = "share_generalresult_verygood";
                break;
            case OK:
                speedTestType = "share_generalresult_ok";
                break;
            default:
                speedTestType = "share_generalresult_poor";
                break;
        }
        Analytics.INSTANCE.trackEvent(speedTestType);
        Activity activity = this.fragment.getActivity();
        // A fragment with no activity shows no dialog, though the events above are still logged.
        if (activity != null) {
            // The dialog's container is a placeholder view looked up from the activity's root
            // view.
            ViewGroup container = activity.findViewById(android.R.id.content).getRootView()
                    .findViewById(R.id.shareLayoutContentPlaceholder);
            ShareImageDialog dialog = new ShareImageDialog(this.fragment.requireContext(),
                    container, presenter);
            // The dialog is handed to a runnable posted on its own content view, deferring that
            // work to the view's message queue.
            dialog.contentView.post(new u0_2(dialog));
        }
    }
}
