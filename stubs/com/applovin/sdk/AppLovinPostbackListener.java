// Stand-in for AppLovin's AppLovinPostbackListener (not served here).
package com.applovin.sdk;

public interface AppLovinPostbackListener {
}
