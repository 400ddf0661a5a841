// Stand-in for ExoPlayer's ExoPlayerImpl under its obfuscated name (not served here): the static its
// listener events touch.
package com.ixvonix.lib;

public final class v21 {
    public static int e0;

    private v21() {
    }
}
