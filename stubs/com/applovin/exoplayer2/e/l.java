// Stand-in for the ExoPlayer copy inside AppLovin (extractors factory) under its obfuscated name (not
// served here).
package com.applovin.exoplayer2.e;

public final class l {
}
