// Stand-in for Firebase Crashlytics' common Utils (not served here): its executor.
package com.ixvonix.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Utils {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private Utils() {
    }
}
