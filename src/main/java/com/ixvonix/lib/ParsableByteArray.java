/*
 * Keeps a read position in a byte array, and each read moves the position past the bytes it used.
 */
package com.ixvonix.lib;

/** Reads big-endian values from a byte array, front to back. */
public final class ParsableByteArray {

    private final byte[] data;
    private int position;

    public ParsableByteArray(byte[] data) {
        this.data = data;
    }

    /** Reads an unsigned 16-bit value. */
    public int readUnsignedShort() {
        // Masking with 0xFF stops sign extension. Bytes 0x12 0x34 give 0x1234 = 4660, and 0xFF
        // 0xFF give 65535, not -1.
        int value = (data[position] & 0xFF) << 8 | (data[position + 1] & 0xFF);
        position += 2;
        return value;
    }
}
