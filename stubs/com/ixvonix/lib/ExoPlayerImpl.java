// Stand-in for ExoPlayer's ExoPlayerImpl (not served here): the static its listener events touch.
package com.ixvonix.lib;

public final class ExoPlayerImpl {
    public static int sharedFlag;

    private ExoPlayerImpl() {
    }
}
