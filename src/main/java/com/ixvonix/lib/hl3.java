package com.ixvonix.lib;

/** A serialized type: its presence bits and whether it is nullable. */
public final class hl3 {
    /** Presence bits: 2 when nullable was set. */
    public final int flags;
    public final boolean nullable;

    public hl3(int flags, boolean nullable) {
        this.flags = flags;
        this.nullable = nullable;
    }

    /** A type has no required fields, so every built one is complete. */
    public boolean isInitialized() {
        return true;
    }

    /** A builder that starts from type's fields. */
    public static c o(hl3 type) {
        return new c(type);
    }

    /** Builds a changed copy of a type. */
    public static final class c {
        public int e;
        public boolean g;

        c(hl3 type) {
            e = type.flags;
            g = type.nullable;
        }

        public hl3 g() {
            return new hl3(e, g);
        }
    }
}
