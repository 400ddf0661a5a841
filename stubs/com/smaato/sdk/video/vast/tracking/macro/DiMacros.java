// Stand-in for the Smaato ad SDK's DiMacros (not served here): its two factories each build a
// macro provider from the container; the stand-in's providers only remember which one built them.
package com.smaato.sdk.video.vast.tracking.macro;

import com.smaato.sdk.core.di.DiConstructor;

public final class DiMacros {
    private DiMacros() {
    }

    public static Provider f(DiConstructor diConstructor) {
        return new Provider("f", diConstructor);
    }

    public static Provider b(DiConstructor diConstructor) {
        return new Provider("b", diConstructor);
    }

    /** A macro provider built from container by the factory named factory. */
    public static final class Provider {
        public final String factory;
        public final DiConstructor container;

        Provider(String factory, DiConstructor container) {
            this.factory = factory;
            this.container = container;
        }
    }
}
