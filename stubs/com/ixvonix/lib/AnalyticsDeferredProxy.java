// Stand-in for Firebase Crashlytics' AnalyticsDeferredProxy (not served here): the breadcrumb source
// in use and the handlers registered with it.
package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.List;

public final class AnalyticsDeferredProxy {
    public BreadcrumbSource breadcrumbSource = new DisabledBreadcrumbSource();
    public final List<BreadcrumbHandler> breadcrumbHandlers = new ArrayList<>();
}
