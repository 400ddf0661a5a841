// Stand-in for the Smaato ad SDK's PlayerState (not served here).
package com.smaato.sdk.video.vast.tracking.macro;

public final class PlayerState {
}
