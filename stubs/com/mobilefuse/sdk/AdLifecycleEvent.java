// Stand-in for the MobileFuse ad SDK's AdLifecycleEvent (not served here).
package com.mobilefuse.sdk;

public enum AdLifecycleEvent {
    LOADED, SHOWN, CLOSED
}
