// Stand-in for the Smaato ad SDK's DiConstructor (not served here): the dependency container that
// factories build from; the stand-in holds nothing.
package com.smaato.sdk.core.di;

public final class DiConstructor {
}
