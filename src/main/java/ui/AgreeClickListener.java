/*
 * The agree tap stores consent first, then runs AppInitializer.init with the activity, and
 * dismisses the sheet last, so if init throws, the consent is already stored while the sheet stays
 * open.
 */
package ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.network.info.AppInitializer;
import app.settings.AppSettings;
import meteor.test.and.grade.internet.connection.speed.activities.SettingsDataCollectionActivity;

/**
 * "Agree" on the data-collection agreement sheet: records the consent, starts what the main screen
 * starts with it (the SDK, the location follower) and closes the sheet.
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
        AppInitializer.INSTANCE.init(activity);
        dialog.dismiss();
    }
}
