// Stand-in for the MobileFuse ad SDK's ExtendedAdType (not served here).
package com.mobilefuse.sdk;

public enum ExtendedAdType {
    BANNER, INTERSTITIAL, REWARDED
}
