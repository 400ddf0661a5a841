// Stand-in for ExoPlayer's DeviceInfo (not served here), named apart from HyBid's DeviceInfo.
package com.ixvonix.lib;

/**
 * Holds no fields, whereas the library's carries the playback type and volume range.
 */
public final class PlaybackDeviceInfo {
}
