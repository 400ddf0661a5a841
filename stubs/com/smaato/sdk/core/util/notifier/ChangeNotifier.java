// Stand-in for the Smaato ad SDK's ChangeNotifier (not served here): only its listener type.
package com.smaato.sdk.core.util.notifier;

public interface ChangeNotifier<T> {

    /** Told each new value. */
    interface Listener<T> {
        void onNextValue(T value);
    }
}
