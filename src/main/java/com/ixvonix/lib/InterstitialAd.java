package com.ixvonix.lib;

import android.app.Activity;

/**
 * Loading and showing each take the host activity and report through an AdLoader callback.
 */
public interface InterstitialAd {
    boolean isLoaded();

    void load(Activity activity, AdLoader.AdCallback adCallback);

    void show(Activity activity, AdLoader.AdCallback adCallback);
}
