// Stand-in for the Smaato ad SDK's VAST Tracking (not served here): an event and its address.
package com.smaato.sdk.video.vast.model;

public final class Tracking {
}
