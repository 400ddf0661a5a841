package com.ixvonix.lib;

import java.lang.reflect.Type;

/** Describes a type three ways: its Kotlin type (may be null), its reflective Type and its class. */
public interface dw4 {
    h62 a();

    Type b();

    q42<?> getType();
}
