// Stand-in for the ExoPlayer copy inside AppLovin (ProgressiveMediaExtractor) under its obfuscated
// name (not served here), with its factory type.
package com.applovin.exoplayer2.h;

public final class s {

    /** Makes an extractor. */
    public interface a {
        s createProgressiveMediaExtractor();
    }
}
