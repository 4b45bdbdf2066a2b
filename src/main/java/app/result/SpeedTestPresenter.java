/*
 * Computes display state for one saved speed test result: per-metric ratings and colors for
 * download, upload and latency, an overall rating, and a relative-time label. Ratings come from
 * thresholds loaded through the application's service wrapper, and a rocket result overrides all
 * three with the rocket rating and color. When asked, a self-reposting task keeps the time label
 * current on the view holder bound as listener.
 */
package app.result;

import android.os.Handler;
import android.view.animation.AlphaAnimation;

import meteor.test.and.grade.internet.connection.speed.Application;

import app.fragment.ResultViewListener;
import app.network.info.PerformanceColors;
import app.network.info.TimeFormatter;
import app.performance.ContextServiceWrapper;
import app.performance.PerformanceItem;
import app.performance.PerformanceRating;
import app.performance.PerformanceThresholds;
import app.performance.SpeedMetrics;
import app.ui.ResultListAdapter;
import app.ui.TextFadeListener;

public class SpeedTestPresenter
{

    public PerformanceRating downloadRating;
    public PerformanceRating uploadRating;
    public PerformanceRating latencyRating;
    /**
     * Last label shown; a fade starts only when a newly formatted label differs from it.
     */
    public String lastText = "";
    public String currentText = "";
    public ResultViewListener listener;
    public PerformanceThresholds thresholds;
    public SpeedTestResult result;
    public PerformanceRating rating;
    public Handler handler = new Handler();
    public int downloadColor = 0;
    public int uploadColor = 0;
    public int latencyColor = 0;

    // Refreshes the relative time text every 30 seconds, fading out the old text when it changes
    public Runnable pollTask = new Runnable()
    {
        @Override
        public void run()
        {
            currentText = TimeFormatter.formatRelative(result.timeMillis);
            if (!currentText.equals(lastText))
            {
                lastText = currentText;
                if (null != listener)
                {
                    // The listener must be a ResultListAdapter.ViewHolder, or this cast throws
                    // ClassCastException.
                    ResultListAdapter.ViewHolder holder = (ResultListAdapter.ViewHolder) listener;
                    AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
                    fadeOut.setDuration(250L);
                    fadeOut.setAnimationListener(new TextFadeListener(holder, lastText));
                    holder.timeView.startAnimation(fadeOut);
                }


            }

            // Reposts itself whether or not the text changed, so polling continues until the task
            // is removed from the handler.
            handler.postDelayed(pollTask, 30000L);
        }
    };

    public boolean started = false;

    public SpeedTestPresenter(SpeedTestResult result, boolean updateTime)
    {
        this.result = result;
        ContextServiceWrapper serviceWrapper = Application.getServiceWrapper();
        serviceWrapper.load();
        this.thresholds = serviceWrapper.thresholds;
        // Without thresholds or a result the constructor stops early: ratings stay null, colors
        // stay 0, and no polling starts.
        if (null == thresholds)
        {
            return;
        }

        if (null == this.result)
        {
            return;
        }

        // Seeded before polling so the first run, posted at once, fades only if the label has
        // already changed.
        lastText = TimeFormatter.formatRelative(this.result.timeMillis);
        if (updateTime)
        {
            handler.post(pollTask);
        }
        rating = Application.getServiceWrapper().getRating(this.result);
        this.downloadRating = thresholds.rate(this.result.downloadSpeedTrimmed, SpeedMetrics.Type.DOWNLOAD);
        downloadColor = PerformanceColors.INSTANCE.getColorForPerformance(downloadRating);

        uploadRating = thresholds.rate(this.result.uploadSpeedTrimmed, SpeedMetrics.Type.UPLOAD);
        uploadColor = PerformanceColors.INSTANCE.getColorForPerformance(uploadRating);

        latencyRating = thresholds.rate(this.result.minMedianLatency, SpeedMetrics.Type.LATENCY);
        latencyColor = PerformanceColors.INSTANCE.getColorForPerformance(latencyRating);
        // Rocket results replace all three threshold ratings and colors, so this check must follow
        // the per-metric rating above.
        if(PerformanceItem.isRocket(this.result))
        {
            this.downloadRating = PerformanceRating.ROCKET;
            this.uploadRating = PerformanceRating.ROCKET;
            this.latencyRating = PerformanceRating.ROCKET;
            downloadColor = PerformanceColors.INSTANCE.getColorRocket();
            uploadColor = PerformanceColors.INSTANCE.getColorRocket();
            latencyColor = PerformanceColors.INSTANCE.getColorRocket();
        }
    }
}
