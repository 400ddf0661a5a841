/*
 * Decides whether an ad may be shown, based on a fixed interval and a per-ad counter kept in
 * PrefsProvider.frequencyStore. An interval of 0 always refuses and 1 always allows. Other
 * intervals read the counter stored under a key built from adName, add one, and allow once that
 * reaches the interval. The counter is written back only when the call refuses and updateCount is
 * set.
 */
package com.ixvonix.lib;

import android.util.Log;

public final class AdShowFrequency {

    // 0: never show, 1: always show, otherwise show once the stored count reaches this value
    public final int interval;
    public String adName;

    public AdShowFrequency(int interval) {
        this.adName = null;
        this.interval = interval;
    }

    public final boolean needToShowAd(boolean updateCount) {
        int interval = this.interval;
        if (interval == 0) {
            Log.v("ShowFrequency", StringUtil.builderOf("needToShowAd ").append(adName).append(" false").toString());
            return false;
        }
        if (interval == 1) {
            Log.v("ShowFrequency", StringUtil.builderOf("needToShowAd ").append(adName).append(" true").toString());
            return true;
        }
        String key;
        if (adName != null) {
            key = StringUtil.builderOf("AdSystemShowFrequency").append(adName).toString();
        } else {
            key = null;
        }
        // With adName unset there is no key, so the ad is allowed without reading or touching any
        // counter.
        if (key != null) {
            CounterStore store = PrefsProvider.frequencyStore;
            // A missing store counts as zero. Example: with interval 3 and a stored 1, count is 2,
            // so the call refuses and stores 2. The next call gets 3 and allows.
            int count = (store != null ? store.getCount(key) : 0) + 1;
            if (count >= this.interval) {
                Log.v("ShowFrequency", StringUtil.builderOf("needToShowAd ").append(adName).append(" true").toString());
                return true;
            }
            if (updateCount) {
                CounterStore countStore = PrefsProvider.frequencyStore;
                if (countStore != null) {
                    countStore.putCount(count, key);
                }
            }
            Log.v("ShowFrequency", StringUtil.builderOf("needToShowAd ").append(adName).append(" false").toString());
            return false;
        }
        Log.v("ShowFrequency", StringUtil.builderOf("needToShowAd ").append(adName).append(" true").toString());
        return true;
    }
}
