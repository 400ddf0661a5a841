// Stand-in for AppLovin's full-screen ad presenter under its obfuscated name (not served here): with
// no ad shown, a black view needs no handling.
package com.applovin.impl.adview.activity.b;

import android.view.View;

public final class a {
    public static void h(a presenter, View view) {
    }
}
