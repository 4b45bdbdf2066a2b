/*
 * Binds four Switch views to AppSettings options through TextViewHolder rows, each pairing a view
 * with the option it controls. The toolbar's up arrow finishes the activity. Each switch starts
 * from settings.isEnabled and writes back through setEnabled on every change, with no separate
 * save step.
 */
package meteor.test.and.grade.internet.connection.speed.activities;

import android.os.Bundle;
import android.widget.Switch;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.result.TextViewHolder;
import app.settings.AppSettings;
import meteor.test.and.grade.internet.connection.speed.R;
import ui.BaseActivity;

/**
 * General settings: one switch per AppSettings option, saved as it is flipped.
 */
public class SettingsGeneralActivity extends BaseActivity {

    public TextViewHolder[] rows;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_general);

        Toolbar toolbar = findViewById(R.id.toolbarSettingsGeneralActivity);
        toolbar.setTitle(R.string.general_settings_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> finish());

        // Ties each switch id in the layout to its option. Adding an option means adding a row
        // here and a matching switch to activity_settings_general.
        rows = new TextViewHolder[]{
                new TextViewHolder(findViewById(R.id.switchAutoTips), AppSettings.Option.AUTO_TIPS),
                new TextViewHolder(findViewById(R.id.switchLegend), AppSettings.Option.LEGEND),
                new TextViewHolder(findViewById(R.id.switchDrawer), AppSettings.Option.DRAWER),
                new TextViewHolder(findViewById(R.id.switchRating), AppSettings.Option.RATING),
        };
        AppSettings settings = AppSettings.getInstance();
        for (TextViewHolder row : rows) {
            // The cast requires every row's view to be a Switch.
            Switch optionSwitch = (Switch) row.view;
            AppSettings.Option option = row.option;
            // The state is set before the listener is attached, so filling it in does not write
            // the same value back.
            optionSwitch.setChecked(settings.isEnabled(option));
            optionSwitch.setOnCheckedChangeListener((button, checked) -> settings.setEnabled(option, checked));
        }
    }
}
