/*
 * Static holder for the frequency store; it stays null until the application assigns it.
 */
package com.ixvonix.lib;

/** The app's preference stores, set up by the application when it starts. */
public final class PrefsProvider {
    public static CounterStore frequencyStore;

    private PrefsProvider() {
    }
}
