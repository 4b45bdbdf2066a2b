// Stand-in for Firebase Crashlytics' SettingsJsonTransform: turns the settings JSON into settings data.
package com.google.firebase.crashlytics.internal.settings;

import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider;
import com.google.firebase.crashlytics.internal.settings.model.SettingsData;

import org.json.JSONException;
import org.json.JSONObject;

public interface SettingsJsonTransform {

    SettingsData buildFromJson(CurrentTimeProvider currentTimeProvider, JSONObject json) throws JSONException;
}
