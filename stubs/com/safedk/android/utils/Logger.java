// Stand-in for SafeDK's logger, which the SDK adds to apps at build time: its messages go to the
// debug log.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
