/*
 * Receives the Analytics connector once it becomes available and wires Crashlytics to it. It
 * registers a listener under the "clx" origin or, if that fails, under "crash". On success it
 * installs a breadcrumb receiver and a blocking event logger into the shared proxy. The proxy is
 * the state all three methods share: handle and registerBreadcrumbHandler both lock on it, so
 * breadcrumb handlers queued before the connector arrived are copied into the new receiver.
 * logEvent forwards to whichever logger the proxy holds at call time.
 */
package analytics.bridge;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.LayoutIncludeDetector;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.CrashlyticsAnalyticsListener;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.BlockingAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.concurrent.TimeUnit;

/**
 * Registers the Crashlytics origin event and breadcrumb listeners as Analytics event listeners.
 */
public final class CrashlyticsAnalyticsHandler
        implements BreadcrumbSource, AnalyticsEventLogger, Deferred.DeferredHandler {
    public final AnalyticsDeferredProxy proxy;

    public CrashlyticsAnalyticsHandler(AnalyticsDeferredProxy proxy, int kind) {
        this.proxy = proxy;
    }

    @Override
    public void handle(Provider deferredConnector) {
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
        // The provider's value is cast to AnalyticsConnector with no check, so a provider yielding
        // another type fails here with ClassCastException.
        AnalyticsConnector connector = (AnalyticsConnector) deferredConnector.get();
        LayoutIncludeDetector originEventLogger = new LayoutIncludeDetector(connector);
        CrashlyticsAnalyticsListener listener = new CrashlyticsAnalyticsListener();
        // Register under "clx", falling back to "crash"
        AnalyticsConnector.AnalyticsConnectorHandle handle = connector.registerAnalyticsConnectorListener("clx",
                listener);
        // A null handle means registration under "clx" was refused, so the same listener is
        // retried under "crash".
        if (handle == null) {
            Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
            handle = connector.registerAnalyticsConnectorListener("crash", listener);
        }
        // If both registrations return null, nothing below runs and the proxy keeps its previous
        // breadcrumb source and event logger.
        if (handle != null) {
            Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
            LayoutIncludeDetector breadcrumbReceiver = new LayoutIncludeDetector(18);
            // Origin events go through this logger, which wraps originEventLogger with a 500
            // millisecond timeout.
            BlockingAnalyticsEventLogger logger = new BlockingAnalyticsEventLogger(originEventLogger, 500,
                    TimeUnit.MILLISECONDS);
            // Copying the queued handlers and swapping the proxy's source and logger happen under
            // the same lock that registerBreadcrumbHandler takes. A concurrently registered
            // handler therefore either joins the list before the copy or goes straight to the new
            // receiver.
            synchronized (proxy) {
                for (BreadcrumbHandler handler : proxy.breadcrumbHandlerList) {
                    breadcrumbReceiver.registerBreadcrumbHandler(handler);
                }
                // The registered listener and the proxy are given the same receiver and logger
                // instances, so events from either path reach the same objects.
                listener.breadcrumbEventReceiver = breadcrumbReceiver;
                listener.crashlyticsOriginEventReceiver = logger;
                proxy.breadcrumbSource = breadcrumbReceiver;
                proxy.analyticsEventLogger = logger;
            }
        }
    }

    @Override
    public void logEvent(String name, Bundle params) {
        // Reads proxy.analyticsEventLogger without taking the proxy lock, so a call racing with
        // handle may reach either the old or the new logger.
        proxy.analyticsEventLogger.logEvent(name, params);
    }

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
        synchronized (proxy) {
            // While the source is still the disabled placeholder, the handler is also queued so
            // that handle can replay it into the real receiver later.
            if (proxy.breadcrumbSource instanceof DisabledBreadcrumbSource) {
                proxy.breadcrumbHandlerList.add(handler);
            }
            // The handler is passed to the current source in every case, whether it is still
            // disabled or already real.
            proxy.breadcrumbSource.registerBreadcrumbHandler(handler);
        }
    }
}
