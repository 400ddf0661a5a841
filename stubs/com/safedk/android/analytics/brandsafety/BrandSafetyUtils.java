// Stand-in for SafeDK's ad click detection, which the SDK adds to apps at build time: there is no
// SafeDK here, so a started intent is not examined.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

public final class BrandSafetyUtils {
    private BrandSafetyUtils() {
    }

    public static void detectAdClick(Intent intent, String sdk) {
    }
}
