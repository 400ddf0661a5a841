/*
 * Gives the dependency-injection container a way to build objects by calling one of two DiMacros
 * factory methods on the supplied DiConstructor.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;

public final class DiMacrosFactory implements ClassFactory {
    public final int selector;

    public DiMacrosFactory(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        // Selector 0 picks f; every other value falls through to b.
        switch (selector) {
            case 0:
                return DiMacros.f(diConstructor);
            default:
                return DiMacros.b(diConstructor);
        }
    }
}
