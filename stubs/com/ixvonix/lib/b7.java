// Stand-in for Firebase Crashlytics' AnalyticsDeferredProxy under its obfuscated name (not served
// here): the breadcrumb source in use and the handlers registered with it.
package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.List;

public final class b7 {
    public tr b = new hs0();
    public final List<sr> c = new ArrayList<>();
}
