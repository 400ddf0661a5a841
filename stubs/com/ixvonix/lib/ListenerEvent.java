// Stand-in for ExoPlayer's ListenerSet.Event (not served here), named apart from the app's Event: an
// event handed to each listener.
package com.ixvonix.lib;

public interface ListenerEvent {
    void invoke(Object listener);
}
