// Stand-in for the Smaato ad SDK's NetworkStateMonitor (not served here): it keeps the last
// connectivity its notifier reported.
package com.smaato.sdk.core.network;

public final class NetworkStateMonitor {
    public Boolean connected;

    /** Takes the connectivity that the notifier reports. */
    public static void b(NetworkStateMonitor monitor, Boolean connected) {
        monitor.connected = connected;
    }

    /** Told that the connection changed; there is no device connectivity to read, so it keeps the last. */
    public static void c(NetworkStateMonitor monitor) {
    }
}
