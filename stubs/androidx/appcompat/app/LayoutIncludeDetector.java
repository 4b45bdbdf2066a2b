// Stand-in for the class the shrunk build names androidx.appcompat LayoutIncludeDetector: several
// small library classes merged under that name. new (AnalyticsConnector): Crashlytics' origin event
// logger, logging as origin "clx". new (int 18): Crashlytics' breadcrumb receiver, turning each
// analytics event into a "$A$:" breadcrumb for its handler. Also the task coordinator's network-traffic
// repository: mXmlParserStack is set while traffic is monitored, c() stops it.
package androidx.appcompat.app;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;

import org.json.JSONException;
import org.json.JSONObject;

public class LayoutIncludeDetector implements AnalyticsEventLogger, AnalyticsEventReceiver, BreadcrumbSource {
    public final int kind;
    public final AnalyticsConnector analyticsConnector;
    public BreadcrumbHandler breadcrumbHandler;
    /** As the task coordinator's network-traffic repository: true while traffic is being monitored. */
    public final java.util.concurrent.atomic.AtomicBoolean mXmlParserStack = new java.util.concurrent.atomic.AtomicBoolean();

    public LayoutIncludeDetector(AnalyticsConnector analyticsConnector) {
        this.kind = 0;
        this.analyticsConnector = analyticsConnector;
    }

    public LayoutIncludeDetector(int kind) {
        this.kind = kind;
        this.analyticsConnector = null;
    }

    /** As the network-traffic repository: stops the traffic monitoring. */
    public void c() {
        mXmlParserStack.set(false);
    }

    @Override
    public void logEvent(String name, Bundle params) {
        analyticsConnector.logEvent("clx", name, params);
    }

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
        this.breadcrumbHandler = handler;
    }

    @Override
    public void onEvent(String name, Bundle params) {
        BreadcrumbHandler handler = breadcrumbHandler;
        if (handler == null) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            JSONObject parameters = new JSONObject();
            if (params != null) {
                for (String key : params.keySet()) {
                    parameters.put(key, params.get(key));
                }
            }
            event.put("name", name);
            event.put("parameters", parameters);
            handler.handleBreadcrumb("$A$:" + event);
        } catch (JSONException e) {
            android.util.Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.");
        }
    }
}
