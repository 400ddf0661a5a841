/*
 * Bundles three reflective views of one type, so a caller can pick the one its API needs.
 */
package com.ixvonix.lib;

import java.lang.reflect.Type;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;

/** Describes a type three ways: its Kotlin type (may be null), its reflective Type and its class. */
public interface ReifiedTypeInfo {
    KType getKotlinType();

    Type getReifiedType();

    KClass<?> getType();
}
