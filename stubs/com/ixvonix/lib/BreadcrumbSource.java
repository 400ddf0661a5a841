// Stand-in for Firebase Crashlytics' BreadcrumbSource (not served here): takes the handler its
// breadcrumbs go to.
package com.ixvonix.lib;

public interface BreadcrumbSource {
    void registerBreadcrumbHandler(BreadcrumbHandler handler);
}
