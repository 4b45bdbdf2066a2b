// Stand-in for Firebase Crashlytics' SettingsData: the whole crash-reporting settings and when they expire.
// In the shrunk build the session settings travel as the merged NestedScrollingParentHelper class.
package com.google.firebase.crashlytics.internal.settings.model;

import androidx.core.view.NestedScrollingParentHelper;

public class SettingsData {

    public final long expiresAtMillis;
    public final AppSettingsData appData;
    public final NestedScrollingParentHelper sessionData;
    public final FeaturesSettingsData featuresData;
    public final int settingsVersion;
    public final int cacheDuration;

    public SettingsData(long expiresAtMillis, AppSettingsData appData, NestedScrollingParentHelper sessionData,
                        FeaturesSettingsData featuresData, int settingsVersion, int cacheDuration) {
        this.expiresAtMillis = expiresAtMillis;
        this.appData = appData;
        this.sessionData = sessionData;
        this.featuresData = featuresData;
        this.settingsVersion = settingsVersion;
        this.cacheDuration = cacheDuration;
    }
}
