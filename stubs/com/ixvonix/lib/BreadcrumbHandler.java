// Stand-in for Firebase Crashlytics' BreadcrumbHandler (not served here).
package com.ixvonix.lib;

public interface BreadcrumbHandler {
}
