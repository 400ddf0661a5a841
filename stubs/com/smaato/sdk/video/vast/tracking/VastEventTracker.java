// Stand-in for the Smaato ad SDK's VastEventTracker (not served here): there is no ad server to send
// tracking events to, so none is due and none is sent.
package com.smaato.sdk.video.vast.tracking;

import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.tracking.macro.PlayerState;

public final class VastEventTracker {
    /** Whether the tracking event is still to be sent. */
    public static boolean c(VastEventTracker tracker, Tracking tracking) {
        return false;
    }

    /** Sends the tracking event. */
    public static void b(VastEventTracker tracker, Tracking tracking, PlayerState state) {
    }
}
