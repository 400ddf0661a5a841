// Stand-in for an AppLovin ad loader under its obfuscated name (not served here): with no ad network,
// a deferred load does nothing.
package com.applovin.impl.sdk.b;

import com.applovin.impl.sdk.ad.e;

public final class b {
    public static void e(b loader, e ad, Runnable then) {
    }
}
