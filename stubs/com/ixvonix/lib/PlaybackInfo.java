// Stand-in for ExoPlayer's PlaybackInfo (not served here): play-when-ready and the playback state.
package com.ixvonix.lib;

/**
 * Keeps two of the library's fields; its timeline and positions are absent.
 */
public final class PlaybackInfo {
    public boolean playWhenReady;
    public int playbackState;
}
