/*
 * Reads and writes int counters by key; a missing key reads 0.
 */
package com.ixvonix.lib;

import android.content.SharedPreferences;

/** Named counters kept in shared preferences. */
public final class CounterStore {
    private final SharedPreferences prefs;

    public CounterStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public int getCount(String key) {
        return prefs.getInt(key, 0);
    }

    public void putCount(int count, String key) {
        // apply updates memory at once and writes to disk in the background.
        prefs.edit().putInt(key, count).apply();
    }
}
