// Stand-in for Firebase Crashlytics' BreadcrumbSource under its obfuscated name (not served here):
// takes the handler its breadcrumbs go to.
package com.ixvonix.lib;

public interface tr {
    void c(sr handler);
}
