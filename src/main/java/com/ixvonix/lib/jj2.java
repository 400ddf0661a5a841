package com.ixvonix.lib;

import android.content.Context;
import android.util.TypedValue;

/** Theme attribute look-up. */
public final class jj2 {
    private jj2() {
    }

    /** The value of {@code attr} in the context's theme, or null when the theme does not set it. */
    public static TypedValue a(int attr, Context context) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }
}
