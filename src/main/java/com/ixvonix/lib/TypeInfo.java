/*
 * Implements ReifiedTypeInfo by storing the values passed to the constructor and returning them
 * unchanged from its getters. equals, hashCode and toString are built over the same three fields.
 */
package com.ixvonix.lib;

import java.lang.reflect.Type;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;

/**
 * Pairs a KClass with its reflective Type and an optional KType. Equality compares all three fields.
 */
public final class TypeInfo implements ReifiedTypeInfo {

    public final KClass<?> type;

    public final Type reifiedType;

    public final KType kotlinType;

    /**
     * The parameters come in a different order from the fields: reifiedType first, then the
     * KClass, then the optional kotlinType.
     */
    public TypeInfo(Type reifiedType, KClass type, KType kotlinType) {
        // type and reifiedType are null-checked with their names before being stored. kotlinType
        // does not.
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(reifiedType, "reifiedType");
        this.type = type;
        this.reifiedType = reifiedType;
        this.kotlinType = kotlinType;
    }

    @Override
    public final KType getKotlinType() {
        return this.kotlinType;
    }

    @Override
    public final Type getReifiedType() {
        return this.reifiedType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TypeInfo)) {
            return false;
        }
        TypeInfo typeInfo = (TypeInfo) obj;
        // Each field is compared with Intrinsics.areEqual, which accepts null, so two instances
        // without a kotlinType can still be equal.
        return Intrinsics.areEqual(this.type, typeInfo.type) && Intrinsics.areEqual(this.reifiedType, typeInfo.reifiedType) && Intrinsics.areEqual(this.kotlinType, typeInfo.kotlinType);
    }

    @Override
    public final KClass<?> getType() {
        return this.type;
    }

    @Override
    public final int hashCode() {
        // The hash is (type * 31 + reifiedType) * 31 + kotlinType, with a null kotlinType counting
        // as 0, and it uses the same fields that equals compares.
        int hashCode = (this.reifiedType.hashCode() + (this.type.hashCode() * 31)) * 31;
        KType kotlinType = this.kotlinType;
        return hashCode + (kotlinType == null ? 0 : kotlinType.hashCode());
    }

    @Override
    public final String toString() {
        // The text names type, reifiedType and kotlinType in the same order as the fields.
        StringBuilder builder = StringUtil.builderOf("TypeInfo(type=");
        builder.append(this.type);
        builder.append(", reifiedType=");
        builder.append(this.reifiedType);
        builder.append(", kotlinType=");
        builder.append(this.kotlinType);
        builder.append(')');
        return builder.toString();
    }
}
