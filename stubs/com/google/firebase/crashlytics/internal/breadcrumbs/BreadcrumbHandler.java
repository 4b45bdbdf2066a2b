// Stand-in for Crashlytics' BreadcrumbHandler: takes one breadcrumb line.
package com.google.firebase.crashlytics.internal.breadcrumbs;

public interface BreadcrumbHandler {
    void handleBreadcrumb(String breadcrumb);
}
