// Stand-in for Crashlytics' BreadcrumbSource: something breadcrumb handlers register with.
package com.google.firebase.crashlytics.internal.breadcrumbs;

public interface BreadcrumbSource {
    void registerBreadcrumbHandler(BreadcrumbHandler handler);
}
