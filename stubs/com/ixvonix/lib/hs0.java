// Stand-in for Firebase Crashlytics' DisabledBreadcrumbSource under its obfuscated name (not served
// here): a source that sends no breadcrumbs.
package com.ixvonix.lib;

public final class hs0 implements tr {
    @Override
    public void c(sr handler) {
    }
}
