package com.ixvonix.lib;

import java.lang.reflect.Type;
import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs a q42 with its reflective Type and an optional h62. Equality compares all three fields.
 */
public final class TypeInfo implements dw4 {

    public final q42<?> type;

    public final Type reifiedType;

    public final h62 kotlinType;

    public TypeInfo(Type reifiedType, q42 type, h62 kotlinType) {
        // type and reifiedType are null-checked with their names before being stored. kotlinType
        // does not.
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(reifiedType, "reifiedType");
        this.type = type;
        this.reifiedType = reifiedType;
        this.kotlinType = kotlinType;
    }

    @Override
    public final h62 a() {
        return this.kotlinType;
    }

    @Override
    public final Type b() {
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
        return Intrinsics.areEqual(this.type, typeInfo.type) && Intrinsics.areEqual(this.reifiedType, typeInfo.reifiedType) && Intrinsics.areEqual(this.kotlinType, typeInfo.kotlinType);
    }

    @Override
    public final q42<?> getType() {
        return this.type;
    }

    @Override
    public final int hashCode() {
        // The hash is ((type * 31) + reifiedType) * 31 + kotlinType, where a null kotlinType
        // counts as 0.
        int hashCode = (this.reifiedType.hashCode() + (this.type.hashCode() * 31)) * 31;
        h62 kotlinType = this.kotlinType;
        return hashCode + (kotlinType == null ? 0 : kotlinType.hashCode());
    }

    @Override
    public final String toString() {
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
