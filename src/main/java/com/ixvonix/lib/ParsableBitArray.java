/*
 * Reads bit fields of any width from a byte array. It keeps a byte index, and a bit index within
 * that byte, and every read and skip advances them. Byte reads expect the position to be on a byte
 * boundary.
 */
package com.ixvonix.lib;

/** Reads bits, most significant first, from the first {@code limit} bytes of an array. */
public final class ParsableBitArray {

    private final byte[] data;
    private final int limit;
    private int byteOffset;
    private int bitOffset;

    public ParsableBitArray(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    /** Bits left to read. */
    public int bitsLeft() {
        // For example, limit 4, byteOffset 1 and bitOffset 3 give (4 - 1) * 8 - 3 = 21 bits left.
        return (limit - byteOffset) * 8 - bitOffset;
    }

    /** The position in whole bytes. */
    public int getBytePosition() {
        return byteOffset;
    }

    /** Reads one bit. */
    public boolean readBit() {
        return readBits(1) == 1;
    }

    /** Reads {@code count} bits (at most 32) as an int. */
    public int readBits(int count) {
        int value = 0;
        for (int n = 0; n < count; n++) {
            // Takes the bit at bitOffset, counted from the top of the byte, and appends it at the
            // bottom of value. For example, byte 0xA0 read with count 3 from bitOffset 0 gives
            // 0b101 = 5. With more than 32 bits, the earliest ones are shifted out of the int.
            value = value << 1 | (data[byteOffset] >> (7 - bitOffset) & 1);
            skipBits(1);
        }
        return value;
    }

    /** Skips {@code count} bits. */
    public void skipBits(int count) {
        int bits = bitOffset + count;
        byteOffset += bits / 8;
        // For example, bitOffset 6 plus 5 bits makes 11: one byte on, bitOffset 3.
        bitOffset = bits % 8;
    }

    /** Skips {@code count} bytes. */
    public void skipBytes(int count) {
        byteOffset += count;
    }

    /** Moves on to the next byte boundary, unless already on one. */
    public void byteAlign() {
        if (bitOffset != 0) {
            bitOffset = 0;
            byteOffset++;
        }
    }

    /** Reads {@code count} bytes from a byte boundary. */
    public byte[] readBytes(int count) {
        // bitOffset is neither read nor changed here, so the copy always starts at the start of
        // the current byte.
        byte[] bytes = new byte[count];
        System.arraycopy(data, byteOffset, bytes, 0, count);
        byteOffset += count;
        return bytes;
    }
}
