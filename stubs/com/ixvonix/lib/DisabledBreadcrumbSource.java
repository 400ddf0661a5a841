// Stand-in for Firebase Crashlytics' DisabledBreadcrumbSource (not served here): a source that sends
// no breadcrumbs.
package com.ixvonix.lib;

public final class DisabledBreadcrumbSource implements BreadcrumbSource {
    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
    }
}
