// Stand-in for Crashlytics' DisabledBreadcrumbSource: the source used while analytics is not
// available; it takes no handlers.
package com.google.firebase.crashlytics.internal.breadcrumbs;

import android.util.Log;

public class DisabledBreadcrumbSource implements BreadcrumbSource {
    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
        Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumb events.");
    }
}
