// Stand-in for AppLovin's mediation adapter wrapper under its obfuscated name (not served here): with
// no ad network, a deferred call does nothing.
package com.applovin.impl.mediation;

import com.applovin.impl.mediation.b.a;

public final class g {
    public static void e(g wrapper, Runnable call, a ad) {
    }
}
