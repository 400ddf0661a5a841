// Stand-in for ExoPlayer's Player under its obfuscated name (not served here): its listener type only.
package com.ixvonix.lib;

public interface uf3 {

    /** Told the player's state and device changes. */
    interface c {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onDeviceInfoChanged(bq0 deviceInfo);
    }
}
