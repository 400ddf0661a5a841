// Stand-in for AppLovin's AppLovinAdRewardListener (not served here).
package com.applovin.sdk;

public interface AppLovinAdRewardListener {
}
