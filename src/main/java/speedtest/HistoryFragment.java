/*
 * Rebuilds the list from the database each time refresh runs: it copies getAll, sorts by
 * timeMillis descending, swaps in the list the adapter reads and shows or hides the empty text.
 * The inner adapter reads the fragment's results field directly, so replacing the list and
 * notifying is all it takes for the rows to change. Deletes leave through callback, which the host
 * activity sets when onFragmentAttached is called in onCreateView and again in onResume.
 */
package speedtest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.fragment.FragmentListener;
import app.fragment.ItemRemoveListener;
import app.result.SpeedTestResult;
import meteor.test.and.grade.internet.connection.speed.R;
import meteor.test.and.grade.internet.connection.speed.database.SpeedTestDatabase;

/**
 * The History tab: the stored results, newest first, each with a Delete button. A delete is passed
 * to callback, which removes the result and calls refresh(); without a callback it does nothing.
 */
public class HistoryFragment extends Fragment {
    public ItemRemoveListener callback;
    public List<SpeedTestResult> results = new ArrayList<>();
    public ListView listView;
    public TextView emptyText;
    public final ResultsAdapter adapter = new ResultsAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        listView = view.findViewById(R.id.historyList);
        emptyText = view.findViewById(R.id.tvHistoryEmpty);
        listView.setAdapter(adapter);
        ((FragmentListener) getContext()).onFragmentAttached(this);
        refresh();
        return view;
    }

    /** MainActivity.onPause drops the delete callback; it is handed on again on resume. */
    @Override
    public void onResume() {
        super.onResume();
        ((FragmentListener) getContext()).onFragmentAttached(this);
    }

    /** Reloads the list from the database. */
    public void refresh() {
        // refresh may be called before the view exists or after the fragment is detached; then it
        // does nothing.
        if (getContext() == null || listView == null) {
            return;
        }
        // Copied into a new list, so sorting never changes the list the DAO returned.
        List<SpeedTestResult> stored = new ArrayList<>(SpeedTestDatabase.getInstance(getContext()).speedTestDao().getAll());
        // b before a gives newest first: times 300, 100, 200 come out 300, 200, 100; Long.compare
        // avoids overflow from subtracting.
        stored.sort((a, b) -> Long.compare(b.timeMillis, a.timeMillis));
        // The whole list is swapped, so count and rows change together on notifyDataSetChanged.
        results = stored;
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** One row per result: when it ran, its speeds and a Delete button. */
    public class ResultsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public SpeedTestResult getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are database ids, so an id stays with its result when the order changes.
            return results.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row still carries the old result, so every field and the click listener
            // are set again below.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.history_row, parent, false);
            // The speeds below are divided by 1000.0, so 25400 kbit/s reaches the format string as
            // 25.4.
            SpeedTestResult result = getItem(position);
            ((TextView) row.findViewById(R.id.tvHistoryDate)).setText(
                    DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(result.timeMillis)));
            // Speeds are stored in kbit/s.
            ((TextView) row.findViewById(R.id.tvHistorySpeeds)).setText(parent.getContext().getString(R.string.history_speeds,
                    result.downloadSpeedTrimmed / 1000.0, result.uploadSpeedTrimmed / 1000.0, result.minMedianLatency));
            // The listener captures this row's result rather than its position, so a later reload
            // cannot make it delete another result.
            row.findViewById(R.id.btHistoryDelete).setOnClickListener(v -> {
                if (callback != null) {
                    callback.onItemRemoved(result);
                }
            });
            return row;
        }
    }
}
