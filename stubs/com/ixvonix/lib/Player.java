// Stand-in for ExoPlayer's Player (not served here): its listener type only.
package com.ixvonix.lib;

public interface Player {

    /** Told the player's state and device changes. */
    interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onDeviceInfoChanged(PlaybackDeviceInfo deviceInfo);
    }
}
