package com.ixvonix.lib;

/** Two values kept together. */
public final class zc3<A, B> {
    public final A first;
    public final B second;

    public zc3(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
