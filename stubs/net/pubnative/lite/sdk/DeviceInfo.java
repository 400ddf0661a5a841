// Stand-in for HyBid's DeviceInfo (not served here): keeps the advertising id it is told.
package net.pubnative.lite.sdk;

public final class DeviceInfo {
    public String advertisingId;
    public Boolean limitTracking;

    public static void a(DeviceInfo info, String advertisingId, Boolean limitTracking) {
        info.advertisingId = advertisingId;
        info.limitTracking = limitTracking;
    }
}
