/*
 * Holds a serialized type's presence flags and nullable bit as an immutable value. Changes go
 * through a Builder, which copies both fields, lets them be set, and builds a new instance,
 * leaving the original unchanged.
 */
package com.ixvonix.lib;

/** A serialized type: its presence bits and whether it is nullable. */
public final class ProtoBufType {
    /** Presence bits: 2 when nullable was set. */
    public final int flags;
    public final boolean nullable;

    public ProtoBufType(int flags, boolean nullable) {
        this.flags = flags;
        this.nullable = nullable;
    }

    /** A type has no required fields, so every built one is complete. */
    public boolean isInitialized() {
        return true;
    }

    /** A builder that starts from type's fields. */
    public static Builder newBuilder(ProtoBufType type) {
        return new Builder(type);
    }

    /** Builds a changed copy of a type. */
    public static final class Builder {
        public int flags;
        public boolean nullable;

        /**
         * Package-private, so code outside the package can get a builder only through newBuilder.
         */
        Builder(ProtoBufType type) {
            flags = type.flags;
            nullable = type.nullable;
        }

        public ProtoBufType build() {
            return new ProtoBufType(flags, nullable);
        }
    }
}
