// Stand-in for Crashlytics' CrashlyticsAnalyticsListener: passes each analytics message to the
// origin-event receiver when it came from Crashlytics ("clx"), else to the breadcrumb receiver.
package com.google.firebase.crashlytics;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver;

public class CrashlyticsAnalyticsListener implements AnalyticsConnector.AnalyticsConnectorListener {
    public AnalyticsEventReceiver breadcrumbEventReceiver;
    public AnalyticsEventReceiver crashlyticsOriginEventReceiver;

    @Override
    public void onMessageTriggered(int id, Bundle extras) {
        if (extras == null) {
            return;
        }
        Bundle params = extras.getBundle("params");
        if (params == null) {
            params = new Bundle();
        }
        AnalyticsEventReceiver receiver = "clx".equals(params.getString("_o"))
                ? crashlyticsOriginEventReceiver : breadcrumbEventReceiver;
        if (receiver != null) {
            // A message without a name still reaches the receiver here, with a null name. The
            // library drops such messages.
            receiver.onEvent(extras.getString("name"), params);
        }
    }
}
