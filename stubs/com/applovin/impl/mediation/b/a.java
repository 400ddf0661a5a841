// Stand-in for an AppLovin mediated ad under its obfuscated name (not served here).
package com.applovin.impl.mediation.b;

public final class a {
}
