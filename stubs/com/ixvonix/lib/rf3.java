// Stand-in for ExoPlayer's PlaybackInfo under its obfuscated name (not served here): play-when-ready
// and the playback state.
package com.ixvonix.lib;

public final class rf3 {
    public boolean l;
    public int e;
}
