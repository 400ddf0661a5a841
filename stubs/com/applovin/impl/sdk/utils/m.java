// Stand-in for AppLovin's listener helpers under their obfuscated name (not served here): with no ad,
// no reward is reported.
package com.applovin.impl.sdk.utils;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;

import java.util.Map;

public final class m {
    private m() {
    }

    public static void n(AppLovinAdRewardListener listener, AppLovinAd ad, Map response) {
    }
}
