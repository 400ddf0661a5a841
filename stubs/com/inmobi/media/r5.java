// Stand-in for an InMobi ad SDK internal under its obfuscated name (not served here): with no ad
// network, a deferred report does nothing.
package com.inmobi.media;

public final class r5 {
    public static void e(r5 reporter, String first, String second) {
    }
}
