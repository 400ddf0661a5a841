// Stand-in for an AppLovin ad under its obfuscated name (not served here).
package com.applovin.impl.sdk.ad;

public final class e {
}
