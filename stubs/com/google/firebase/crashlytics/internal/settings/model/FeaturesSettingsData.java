// Stand-in for Firebase Crashlytics' FeaturesSettingsData: which crash-reporting features are on.
package com.google.firebase.crashlytics.internal.settings.model;

public class FeaturesSettingsData {

    public final boolean collectReports;
    public final boolean collectAnrs;

    public FeaturesSettingsData(boolean collectReports, boolean collectAnrs) {
        this.collectReports = collectReports;
        this.collectAnrs = collectAnrs;
    }
}
