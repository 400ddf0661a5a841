// Stand-in for an AppLovin ad view helper under its obfuscated name (not served here): with no ad
// network, no postback is sent.
package com.applovin.impl.adview;

import com.applovin.impl.sdk.n;
import com.applovin.impl.sdk.network.i;
import com.applovin.sdk.AppLovinPostbackListener;

public final class d {
    private d() {
    }

    public static void b(i request, AppLovinPostbackListener listener, n sdk) {
    }
}
