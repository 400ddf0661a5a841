// Stand-in for an AppLovin SDK internal under its obfuscated name (not served here): the black view
// detector's listener type.
package com.applovin.impl.sdk;

import android.view.View;

public final class j {

    /** Told when an ad's view shows only black. */
    public interface a {
        void onBlackViewDetected(View view);
    }
}
