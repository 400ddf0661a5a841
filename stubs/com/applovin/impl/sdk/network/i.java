// Stand-in for AppLovin's postback request under its obfuscated name (not served here).
package com.applovin.impl.sdk.network;

public final class i {
}
