// Stand-in for ExoPlayer's MediaCodecUtil (ExoPlayer is not served here): the alternative MIME
// type of a format, and the codec score callback.
package com.ixvonix.lib;

public final class MediaCodecUtil {
    private MediaCodecUtil() {
    }

    /** A second MIME type a codec may decode the format as; none here. */
    public static String getAlternativeCodecMimeType(Format format) {
        // The library's answers a second MIME type for Dolby Vision formats.
        return null;
    }

    /** Scores a codec for a format. */
    public interface ScoreProvider {
        int getScore(Object codecInfo);
    }
}
