// Stand-in for the Smaato ad SDK's ConnectionStatusWatcher (not served here): its callback type only.
package com.smaato.sdk.core.network;

public interface ConnectionStatusWatcher {

    /** Told when the connection changes. */
    interface Callback {
        void onConnectionStateChanged();
    }
}
