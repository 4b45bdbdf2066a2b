// Stand-in for Firebase Crashlytics' AnalyticsEventLogger: the sink for analytics events that crash reporting logs.
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

public interface AnalyticsEventLogger {

    void logEvent(String name, Bundle params);
}
