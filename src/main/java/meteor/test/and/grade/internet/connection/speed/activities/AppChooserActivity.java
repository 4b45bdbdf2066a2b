/*
 * Shows one checkbox per app in the repository's catalogue, ticked when that app is in the
 * repository's current choice. On either button it writes the ticked apps back with setApps and
 * returns a result code to the caller. Each checkbox carries its PerformanceItem as its tag, so
 * save needs no other lookup.
 */
package meteor.test.and.grade.internet.connection.speed.activities;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.items.Item;
import app.performance.AppRepository;
import app.performance.PerformanceItem;
import meteor.test.and.grade.internet.connection.speed.Application;
import meteor.test.and.grade.internet.connection.speed.R;
import ui.BaseActivity;

/**
 * Lets the user choose the app uses the speed test rates. "Save" returns result code 1 (the
 * speed-test screen then asks for a new test), "Save and test" returns 2 (it starts one).
 */
public class AppChooserActivity extends BaseActivity {
    public static final int RESULT_SAVED = 1;
    public static final int RESULT_SAVED_AND_TEST = 2;

    private final List<CheckBox> boxes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_chooser);
        AppRepository repository = Application.getAppRepository();
        // The current choice comes back as Item wrappers, so their app fields are collected into a
        // plain list that the catalogue entries can be matched against.
        List<PerformanceItem> chosen = new ArrayList<>();
        for (Item item : repository.getApps()) {
            chosen.add(item.app);
        }
        LinearLayout list = findViewById(R.id.appChooserList);
        for (PerformanceItem app : repository.getCatalogue()) {
            CheckBox box = new CheckBox(this);
            box.setText(app.name);
            box.setTag(app);
            // contains matches by PerformanceItem.equals, so a catalogue entry is ticked only if
            // it equals one of the chosen apps.
            box.setChecked(chosen.contains(app));
            list.addView(box);
            boxes.add(box);
        }
        findViewById(R.id.btSaveApps).setOnClickListener(v -> save(RESULT_SAVED));
        findViewById(R.id.btSaveAndTest).setOnClickListener(v -> save(RESULT_SAVED_AND_TEST));
    }

    /**
     * Collects the ticked boxes in catalogue order; if none is ticked, an empty list is saved.
     * Both buttons save in the same way and differ only in the result code.
     */
    private void save(int resultCode) {
        List<PerformanceItem> apps = new ArrayList<>();
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                apps.add((PerformanceItem) box.getTag());
            }
        }
        Application.getAppRepository().setApps(apps);
        setResult(resultCode);
        finish();
    }
}
