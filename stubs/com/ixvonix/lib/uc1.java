// Stand-in for ExoPlayer's Format under its obfuscated name (not served here): its sample MIME type.
package com.ixvonix.lib;

public final class uc1 {
    public String m;
}
