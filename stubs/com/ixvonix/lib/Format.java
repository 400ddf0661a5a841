// Stand-in for ExoPlayer's Format (not served here): its sample MIME type.
package com.ixvonix.lib;

public final class Format {
    public String sampleMimeType;
}
