/*
 * Sends warnings straight to the Android log under the caller's tag, with no filtering or
 * buffering.
 */
package com.ixvonix.lib;

import android.util.Log;

/** Logging of the subtitle code. */
public final class SubtitleLog {
    private SubtitleLog() {
    }

    /** Logs a warning. */
    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
