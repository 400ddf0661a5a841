// Stand-in for the MobileFuse ad SDK's AdLifecycleEventListener (not served here).
package com.mobilefuse.sdk;

import java.util.Map;

public interface AdLifecycleEventListener {
    void onAdLifecycleEvent(AdLifecycleEvent event, ExtendedAdType adType, Map extras) throws Throwable;
}
