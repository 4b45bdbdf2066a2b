// Stand-in for Firebase Crashlytics' AppSettingsData: the app part of the crash-reporting settings.
package com.google.firebase.crashlytics.internal.settings.model;

public class AppSettingsData {

    public final String status;
    public final String url;
    public final String reportsUrl;
    public final String ndkReportsUrl;
    public final boolean updateRequired;

    public AppSettingsData(String status, String url, String reportsUrl, String ndkReportsUrl, boolean updateRequired) {
        this.status = status;
        this.url = url;
        this.reportsUrl = reportsUrl;
        this.ndkReportsUrl = ndkReportsUrl;
        this.updateRequired = updateRequired;
    }
}
