// Stand-in for ExoPlayer's MediaCodecInfo under its obfuscated name (not served here): a codec of one
// MIME type, which takes the formats of that type.
package com.ixvonix.lib;

public final class zk2 {
    public String b;

    public boolean c(uc1 format, boolean checkPerformance) {
        return b != null && b.equals(format.m);
    }
}
