// Stand-in for the Smaato ad SDK's ClassFactory (not served here): builds one object from the
// dependency container.
package com.smaato.sdk.core.di;

public interface ClassFactory<T> {
    T get(DiConstructor diConstructor);
}
