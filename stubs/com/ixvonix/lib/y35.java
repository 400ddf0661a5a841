// Stand-in for Firebase Crashlytics' common Utils under its obfuscated name (not served here): its
// executor.
package com.ixvonix.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class y35 {
    public static final ExecutorService a = Executors.newSingleThreadExecutor();

    private y35() {
    }
}
