package com.ixvonix.lib;

import android.app.Activity;

/**
 * Loading and showing each take the host activity and report through an AdManager listener.
 */
public interface InterstitialAd {
    boolean isLoaded();

    void load(Activity activity, AdManager.AdListener adCallback);

    void show(Activity activity, AdManager.AdListener adCallback);
}
