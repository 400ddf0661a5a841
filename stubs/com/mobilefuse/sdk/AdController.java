// Stand-in for the MobileFuse ad SDK's AdController (not served here): there is no ad, so it only
// keeps the last lifecycle event it was told.
package com.mobilefuse.sdk;

import java.util.Map;

public final class AdController {
    public AdLifecycleEvent lastEvent;

    public void onAdLifecycleEvent(AdLifecycleEvent event, ExtendedAdType adType, Map extras) {
        lastEvent = event;
    }
}
