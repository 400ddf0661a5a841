// Stand-in for ExoPlayer's ListenerSet.Event under its obfuscated name (not served here): an event
// handed to each listener.
package com.ixvonix.lib;

public interface ea4 {
    void invoke(Object listener);
}
