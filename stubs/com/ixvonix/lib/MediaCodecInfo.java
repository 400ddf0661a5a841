// Stand-in for ExoPlayer's MediaCodecInfo (not served here): a codec of one MIME type, which takes
// the formats of that type.
package com.ixvonix.lib;

public final class MediaCodecInfo {
    public String mimeType;

    /**
     * Compares MIME types only and ignores checkPerformance, whereas the library's also checks the
     * codec profile, level and size.
     */
    public boolean isFormatSupported(Format format, boolean checkPerformance) {
        return mimeType != null && mimeType.equals(format.sampleMimeType);
    }
}
