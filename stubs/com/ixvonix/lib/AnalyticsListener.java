// Stand-in for ExoPlayer's AnalyticsListener (not served here).
package com.ixvonix.lib;

public interface AnalyticsListener {
}
