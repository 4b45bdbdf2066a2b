package ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.settings.AppSettings;
import meteor.test.and.grade.internet.connection.speed.activities.SettingsDataCollectionActivity;

/**
 * "Agree" on the data-collection agreement sheet: records the consent and closes the sheet.
 */
public class AgreeClickListener implements View.OnClickListener {
    public final SettingsDataCollectionActivity activity;
    public final BottomSheetDialog dialog;

    public AgreeClickListener(SettingsDataCollectionActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppSettings.getInstance().setGdprState(true);
        dialog.dismiss();
    }
}
