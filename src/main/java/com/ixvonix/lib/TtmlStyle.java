package com.ixvonix.lib;

import android.text.Layout;

import androidx.annotation.Nullable;

/**
 * Fields set to -1, null, false or Float.MAX_VALUE count as unset, which lets inheritFrom tell
 * what to take from a parent style.
 */
public final class TtmlStyle {

    @Nullable
    public String a;

    public int b;

    public boolean c;

    public int d;

    public boolean e;

    public float k;

    @Nullable
    public String l;

    @Nullable
    public Layout.Alignment o;

    @Nullable
    public Layout.Alignment p;

    @Nullable
    public dq4 r;

    public int f = -1;

    public int g = -1;

    public int h = -1;

    public int i = -1;

    public int j = -1;

    public int m = -1;

    public int n = -1;

    public int q = -1;

    public float s = Float.MAX_VALUE;

    // Copies every value that is still unset here from the given style.
    public final void inheritFrom(@Nullable TtmlStyle ttmlStyle) {
        // A null parent leaves this style unchanged.
        if (ttmlStyle != null) {
            // b has no sentinel. The flag c marks it as set, and it is copied only when the parent
            // has set it.
            if (!this.c && ttmlStyle.c) {
                this.b = ttmlStyle.b;
                this.c = true;
            }
            if (this.h == -1) {
                this.h = ttmlStyle.h;
            }
            if (this.i == -1) {
                this.i = ttmlStyle.i;
            }
            if (this.a == null) {
                String a = ttmlStyle.a;
                if (a != null) {
                    this.a = a;
                }
            }
            if (this.f == -1) {
                this.f = ttmlStyle.f;
            }
            if (this.g == -1) {
                this.g = ttmlStyle.g;
            }
            if (this.n == -1) {
                this.n = ttmlStyle.n;
            }
            if (this.o == null) {
                Layout.Alignment o = ttmlStyle.o;
                if (o != null) {
                    this.o = o;
                }
            }
            if (this.p == null) {
                Layout.Alignment p = ttmlStyle.p;
                if (p != null) {
                    this.p = p;
                }
            }
            if (this.q == -1) {
                this.q = ttmlStyle.q;
            }
            // k travels with j. It is taken only when j is unset here, even if the parent's j is
            // also -1.
            if (this.j == -1) {
                this.j = ttmlStyle.j;
                this.k = ttmlStyle.k;
            }
            if (this.r == null) {
                this.r = ttmlStyle.r;
            }
            // Float.MAX_VALUE is the unset marker for s.
            if (this.s == Float.MAX_VALUE) {
                this.s = ttmlStyle.s;
            }
            // d is paired with the flag e in the same way b is paired with c.
            if (!this.e && ttmlStyle.e) {
                this.d = ttmlStyle.d;
                this.e = true;
            }
            if (this.m == -1) {
                int m = ttmlStyle.m;
                if (m != -1) {
                    this.m = m;
                }
            }
        }
    }
}
