package com.ixvonix.lib;

/** Reads big-endian values from a byte array, front to back. */
public final class pd3 {

    private final byte[] data;
    private int position;

    public pd3(byte[] data) {
        this.data = data;
    }

    /** Reads an unsigned 16-bit value. */
    public int A() {
        int value = (data[position] & 0xFF) << 8 | (data[position + 1] & 0xFF);
        position += 2;
        return value;
    }
}
