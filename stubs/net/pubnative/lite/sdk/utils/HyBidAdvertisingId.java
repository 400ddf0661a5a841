// Stand-in for HyBid's HyBidAdvertisingId (not served here): its listener type only.
package net.pubnative.lite.sdk.utils;

public final class HyBidAdvertisingId {

    /** Told the advertising id once it is read. */
    public interface Listener {
        void onHyBidAdvertisingIdFinish(String advertisingId, Boolean limitTracking);
    }
}
