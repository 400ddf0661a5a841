package com.ixvonix.lib;

import android.util.Log;

/** Logging of the subtitle code. */
public final class oe2 {
    private oe2() {
    }

    /** Logs a warning. */
    public static void f(String tag, String message) {
        Log.w(tag, message);
    }
}
