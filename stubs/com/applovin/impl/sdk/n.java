// Stand-in for AppLovin's SDK core under its obfuscated name (not served here).
package com.applovin.impl.sdk;

public final class n {
}
