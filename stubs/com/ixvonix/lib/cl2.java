// Stand-in for ExoPlayer's MediaCodecUtil under its obfuscated name (ExoPlayer is not served here):
// the codec name pattern, the alternative MIME type of a format, and the codec score callback.
package com.ixvonix.lib;

import java.util.regex.Pattern;

public final class cl2 {
    public static final Pattern a = Pattern.compile("^\\D?(\\d+)$");

    private cl2() {
    }

    /** A second MIME type a codec may decode the format as; none here. */
    public static String b(uc1 format) {
        return null;
    }

    /** Scores a codec for a format. */
    public interface f {
        int getScore(Object codecInfo);
    }
}
