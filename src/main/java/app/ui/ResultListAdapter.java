/*
 * Binds stored speed-test results to RecyclerView rows. Each bound row builds a SpeedTestPresenter
 * for its result, which supplies the time text and the rating colours, and the row becomes that
 * presenter's listener. The adapter keeps the list it was given, so changes to that list show only
 * after the adapter is notified.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.fragment.ResultViewListener;
import app.result.SpeedTestPresenter;
import app.result.SpeedTestResult;
import meteor.test.and.grade.internet.connection.speed.R;

/**
 * A list of stored speed-test results: time, name, and download, upload and ping in their rating
 * colours. Each row's time text keeps itself up to date.
 */
public class ResultListAdapter extends RecyclerView.Adapter<ResultListAdapter.ViewHolder> {

    public List<SpeedTestResult> results = new ArrayList<>();

    public ResultListAdapter(List<SpeedTestResult> results) {
        this.results = results;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(results.get(position));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /** One result row. */
    public static class ViewHolder extends RecyclerView.ViewHolder implements ResultViewListener {
        public final TextView timeView;
        public final TextView nameView;
        public final TextView downloadView;
        public final TextView uploadView;
        public final TextView pingView;
        public SpeedTestPresenter presenter;

        public ViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.resultTime);
            nameView = itemView.findViewById(R.id.resultName);
            downloadView = itemView.findViewById(R.id.resultDownload);
            uploadView = itemView.findViewById(R.id.resultUpload);
            pingView = itemView.findViewById(R.id.resultPing);
        }

        void bind(SpeedTestResult result) {
            if (presenter != null) {
                // A recycled holder still has the previous row's presenter; removing its pending
                // pollTask keeps that old result's updates off this row.
                presenter.handler.removeCallbacks(presenter.pollTask);
            }
            presenter = new SpeedTestPresenter(result, true);
            presenter.listener = this;
            timeView.setText(presenter.lastText);
            nameView.setText(result.name);
            // Speeds are divided by 1000 and shown with one decimal in the device locale; e.g.
            // 23456 shows as "23.5 Mbps", or "23,5 Mbps" where a comma is the decimal sign.
            downloadView.setText(String.format(Locale.getDefault(), "%.1f Mbps", result.downloadSpeedTrimmed / 1000f));
            downloadView.setTextColor(presenter.downloadColor);
            uploadView.setText(String.format(Locale.getDefault(), "%.1f Mbps", result.uploadSpeedTrimmed / 1000f));
            uploadView.setTextColor(presenter.uploadColor);
            pingView.setText(String.format(Locale.getDefault(), "%d ms", result.minMedianLatency));
            // Each figure takes its own colour from the presenter, so the three can differ in
            // rating.
            pingView.setTextColor(presenter.latencyColor);
        }
    }
}
