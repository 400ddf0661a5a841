// Stand-in for Firebase Crashlytics' BreadcrumbHandler under its obfuscated name (not served here).
package com.ixvonix.lib;

public interface sr {
}
