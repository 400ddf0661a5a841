// Stand-in for ExoPlayer's DeviceInfo under its obfuscated name (not served here).
package com.ixvonix.lib;

public final class bq0 {
}
