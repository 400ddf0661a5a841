// Stand-in for the Smaato ad SDK's VastResult (not served here): a parsed VAST document.
package com.smaato.sdk.video.vast.buildlight;

public final class VastResult {
}
