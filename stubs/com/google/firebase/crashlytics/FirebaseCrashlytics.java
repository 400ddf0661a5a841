// Stand-in for Firebase Crashlytics (not served here): there is no crash report service, so a
// non-fatal exception is written to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        // Crashlytics keeps a recorded exception and sends it as a non-fatal event; this stub only
        // logs it.
        Log.w("Crashlytics", "non-fatal exception", throwable);
    }
}
