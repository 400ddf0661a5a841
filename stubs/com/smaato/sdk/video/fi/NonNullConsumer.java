// Stand-in for the Smaato ad SDK's NonNullConsumer (not served here).
package com.smaato.sdk.video.fi;

public interface NonNullConsumer<T> {
    void accept(T value);
}
