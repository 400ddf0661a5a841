// Stand-in for ExoPlayer's AnalyticsListener under its obfuscated name (not served here).
package com.ixvonix.lib;

public interface f7 {
}
