// Stand-in for Crashlytics' AnalyticsEventReceiver: told of each analytics event seen.
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

public interface AnalyticsEventReceiver {
    void onEvent(String name, Bundle params);
}
