// Stand-in for the ExoPlayer copy inside AppLovin (ProgressiveMediaSource) under its obfuscated name
// (not served here): its factory makes a plain extractor.
package com.applovin.exoplayer2.h;

import com.applovin.exoplayer2.e.l;

public final class u {

    public static final class a {
        public static s b(l extractors) {
            return new s();
        }
    }
}
