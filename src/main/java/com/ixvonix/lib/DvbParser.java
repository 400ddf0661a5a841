/*
 * Holds the drawing state and the parsing routines for DVB subtitles. The constructor sets up two
 * paints, a canvas, the default display and CLUT, and an empty SubtitleService whose sparse arrays
 * hold definitions by id. parseClutDefinition and parseObjectData turn segment payloads into
 * records with final fields. paintPixelDataSubBlocks decodes one field's run-length pixel strings
 * into one-pixel-high runs, taking each colour from a CLUT array either directly or through the
 * 2-to-4, 2-to-8 and 4-to-8 code maps.
 */
package com.ixvonix.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.SparseArray;

/**
 * DVB subtitle parser (ETSI EN 300 743): the paints, canvas and bitmap that regions are drawn with,
 * the default display and CLUT, and what the segments of a subtitle service have defined.
 * DvbDecoder reads the segments; CLUTs, object data and pixel code strings are parsed here.
 */
public final class DvbParser {

    /**
     * These are the depth codes compared with the depth passed to paintPixelDataSubBlocks: 2 marks
     * a 4-bit region and 3 an 8-bit one.
     */
    private static final int DEPTH_4_BIT = 2;
    private static final int DEPTH_8_BIT = 3;

    /** Draws object pixels as they are, transparent ones too. */
    public final Paint defaultPaint;
    /** Fills a region under what its objects drew. */
    public final Paint fillRegionPaint;
    public final Canvas canvas;
    /** The display until a display definition comes: 720 x 576. */
    public final DisplayDefinition defaultDisplayDefinition;
    /** The CLUT of a region whose CLUT the stream has not defined. */
    public final ClutDefinition defaultClutDefinition;
    public final SubtitleService subtitleService;
    public Bitmap bitmap;

    public DvbParser(int primaryPageId, int secondaryPageId) {
        defaultPaint = new Paint();
        defaultPaint.setStyle(Paint.Style.FILL);
        // SRC writes the colour over the pixel, alpha included, so a transparent run clears what
        // lay beneath instead of blending with it.
        defaultPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        fillRegionPaint = new Paint();
        fillRegionPaint.setStyle(Paint.Style.FILL);
        // DST_OVER paints under what is already there, so a fill done after the objects leaves
        // their pixels on top.
        fillRegionPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas = new Canvas();
        defaultDisplayDefinition = new DisplayDefinition(719, 575, 0, 719, 0, 575);
        defaultClutDefinition = new ClutDefinition(0, default2BitClut(), default4BitClut(), default8BitClut());
        subtitleService = new SubtitleService(primaryPageId, secondaryPageId);
    }

    /** Parses a CLUT definition segment of {@code length} bytes; entries it leaves out keep their defaults. */
    public static ClutDefinition parseClutDefinition(ParsableBitArray bits, int length) {
        int clutId = bits.readBits(8);
        bits.skipBits(8);
        int[] clut2 = default2BitClut();
        int[] clut4 = default4BitClut();
        int[] clut8 = default8BitClut();
        // The CLUT id byte and the skipped byte use 2 bytes of the length. Each entry then takes 6
        // bytes at full range or 4 otherwise, so a length of 12 holds one entry of each kind.
        int remaining = length - 2;
        while (remaining > 0) {
            int entryId = bits.readBits(8);
            // Bit 0 selects full range. Bits 7, 6 and 5 say which of the 2-, 4- and 8-bit tables
            // take the colour, so one entry may land in several tables or in none.
            int flags = bits.readBits(8);
            int y;
            int cr;
            int cb;
            int t;
            // Full range: 8 bits each; else 6, 4, 4 and 2 bits, the most significant ones.
            if ((flags & 1) != 0) {
                y = bits.readBits(8);
                cr = bits.readBits(8);
                cb = bits.readBits(8);
                t = bits.readBits(8);
                remaining -= 6;
            } else {
                // Short values are moved to the top of 8 bits: a 6-bit Y of 63 becomes 252, and a
                // 2-bit T of 3 becomes 192.
                y = bits.readBits(6) << 2;
                cr = bits.readBits(4) << 4;
                cb = bits.readBits(4) << 4;
                t = bits.readBits(2) << 6;
                remaining -= 4;
            }
            // Y = 0 marks a fully transparent entry; T is the transparency.
            int color = y == 0 ? Color.TRANSPARENT : Color.argb(255 - t,
                    clamp(y + 1.402 * (cr - 128)),
                    clamp(y - 0.344136 * (cb - 128) - 0.714136 * (cr - 128)),
                    clamp(y + 1.772 * (cb - 128)));
            // The colour above converts YCbCr to RGB, with each channel rounded and clamped to
            // 0..255 and alpha set to 255 - T. Y, Cr and Cb all at 128 with T at 0 give opaque
            // grey 128, 128, 128.
            if ((flags & 0x80) != 0) {
                clut2[entryId] = color;
            }
            if ((flags & 0x40) != 0) {
                clut4[entryId] = color;
            }
            if ((flags & 0x20) != 0) {
                clut8[entryId] = color;
            }
        }
        return new ClutDefinition(clutId, clut2, clut4, clut8);
    }

    /** Parses an object data segment. Only pixel-coded objects carry pixels to draw. */
    public static ObjectData parseObjectData(ParsableBitArray bits) {
        int objectId = bits.readBits(16);
        bits.skipBits(4);
        int codingMethod = bits.readBits(2);
        boolean nonModifyingColor = bits.readBit();
        bits.skipBits(1);
        // A coding method other than 0 keeps both fields as the same empty array and reads no more
        // bits, so such an object paints nothing.
        byte[] top = new byte[0];
        byte[] bottom = top;
        if (codingMethod == 0) {
            int topLength = bits.readBits(16);
            int bottomLength = bits.readBits(16);
            top = bits.readBytes(topLength);
            // An empty bottom field repeats the top field.
            bottom = bottomLength == 0 ? top : bits.readBytes(bottomLength);
        }
        return new ObjectData(objectId, nonModifyingColor, top, bottom);
    }

    /**
     * Draws one field's pixel data sub-blocks from (x, y) on every second line, in the colours of a
     * region of the given depth. A null paint draws nothing.
     */
    public static void paintPixelDataSubBlocks(byte[] data, int[] colors, int depth, int x, int y, Paint paint, Canvas canvas) {
        ParsableBitArray bits = new ParsableBitArray(data, data.length);
        // The default maps send 2-bit codes to 4-bit entries 0, 7, 8 and 15, and to 8-bit entries
        // 0, 0x77, 0x88 and 0xFF. A map-table block replaces its map for the rest of this call
        // only.
        int[] map2To4 = {0, 7, 8, 15};
        int[] map2To8 = {0, 0x77, 0x88, 0xFF};
        int[] map4To8 = new int[16];
        // The 4-to-8 default repeats the nibble, so 0x3 maps to 0x33 and 0xF to 0xFF.
        for (int i = 0; i < 16; i++) {
            map4To8[i] = i * 0x11;
        }
        // Runs advance column. Each end-of-line code returns it to x and moves down 2 lines,
        // because one field holds every second line.
        int column = x;
        int line = y;
        while (bits.bitsLeft() != 0) {
            // Each block starts with an 8-bit data type. An unknown type reads nothing further, so
            // the next byte is taken as the next type.
            switch (bits.readBits(8)) {
                case 0x10:
                    // 2-bit codes go through map2To8 in an 8-bit region and map2To4 in a 4-bit
                    // region; in any other region they index the CLUT directly.
                    column = draw2Bit(bits, colors, depth == DEPTH_8_BIT ? map2To8 : depth == DEPTH_4_BIT ? map2To4 : null, column, line, paint, canvas);
                    break;
                case 0x11:
                    // 4-bit codes are mapped only in an 8-bit region, and the 8-bit codes below
                    // are never mapped.
                    column = draw4Bit(bits, colors, depth == DEPTH_8_BIT ? map4To8 : null, column, line, paint, canvas);
                    break;
                case 0x12:
                    column = draw8Bit(bits, colors, column, line, paint, canvas);
                    break;
                case 0x20:
                    map2To4 = readMap(bits, 4, 4);
                    break;
                case 0x21:
                    map2To8 = readMap(bits, 4, 8);
                    break;
                case 0x22:
                    map4To8 = readMap(bits, 16, 8);
                    break;
                case 0xF0:
                    column = x;
                    line += 2;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Decodes one 2-bit run-length string and returns the column after it. A non-zero code is one
     * pixel. After a 00 code, the next bits mean: 1 gives 3 to 10 pixels of the next code; 01
     * gives one pixel of code 0; 0000 ends the string and byte-aligns; 0001 gives two pixels of
     * code 0; 0010 gives 12 to 27 pixels and 0011 gives 29 to 284 pixels of the code that follows.
     * For example, 00 1 101 10 draws 8 pixels of code 2.
     */
    private static int draw2Bit(ParsableBitArray bits, int[] colors, int[] map, int column, int line, Paint paint, Canvas canvas) {
        while (true) {
            int length = 1;
            int code = bits.readBits(2);
            if (code == 0) {
                if (bits.readBit()) {
                    length = 3 + bits.readBits(3);
                    code = bits.readBits(2);
                } else if (!bits.readBit()) {
                    switch (bits.readBits(2)) {
                        case 0:
                            bits.byteAlign();
                            return column;
                        case 1:
                            length = 2;
                            break;
                        case 2:
                            length = 12 + bits.readBits(4);
                            code = bits.readBits(2);
                            break;
                        default:
                            length = 29 + bits.readBits(8);
                            code = bits.readBits(2);
                            break;
                    }
                }
            }
            drawRun(colors, map, code, column, line, length, paint, canvas);
            column += length;
        }
    }

    /**
     * Decodes one 4-bit string in the same way. A non-zero code is one pixel. After a 0000 code,
     * the next bits mean: 0 followed by three bits n gives n + 2 pixels of code 0, or ends the
     * string and byte-aligns when n is 0; 10 gives 4 to 7 pixels of the next code; 1100 gives one
     * and 1101 two pixels of code 0; 1110 gives 9 to 24 and 1111 gives 25 to 280 pixels of the
     * code that follows. For example, 0000 0 011 draws 5 pixels of code 0.
     */
    private static int draw4Bit(ParsableBitArray bits, int[] colors, int[] map, int column, int line, Paint paint, Canvas canvas) {
        while (true) {
            int length = 1;
            int code = bits.readBits(4);
            if (code == 0) {
                if (!bits.readBit()) {
                    int run = bits.readBits(3);
                    if (run == 0) {
                        bits.byteAlign();
                        return column;
                    }
                    length = run + 2;
                } else if (!bits.readBit()) {
                    length = 4 + bits.readBits(2);
                    code = bits.readBits(4);
                } else {
                    switch (bits.readBits(2)) {
                        case 0:
                            break;
                        case 1:
                            length = 2;
                            break;
                        case 2:
                            length = 9 + bits.readBits(4);
                            code = bits.readBits(4);
                            break;
                        default:
                            length = 25 + bits.readBits(8);
                            code = bits.readBits(4);
                            break;
                    }
                }
            }
            drawRun(colors, map, code, column, line, length, paint, canvas);
            column += length;
        }
    }

    /**
     * Decodes one 8-bit string, which stays byte-aligned throughout. A non-zero byte is one pixel.
     * After a zero byte come a flag bit and a 7-bit count: flag 0 with count 0 ends the string,
     * flag 0 with any other count gives that many pixels of code 0, and flag 1 gives count pixels
     * of the next byte's code. For example, 0x00 0x85 0x2A draws 5 pixels of code 0x2A.
     */
    private static int draw8Bit(ParsableBitArray bits, int[] colors, int column, int line, Paint paint, Canvas canvas) {
        while (true) {
            int length = 1;
            int code = bits.readBits(8);
            if (code == 0) {
                boolean coded = bits.readBit();
                length = bits.readBits(7);
                if (!coded && length == 0) {
                    return column;
                }
                if (coded) {
                    code = bits.readBits(8);
                }
            }
            drawRun(colors, null, code, column, line, length, paint, canvas);
            column += length;
        }
    }

    /**
     * Bits are read and columns advanced whether or not anything is drawn. A mapped code goes
     * through the map first: 2-bit code 2 in a 4-bit region becomes map2To4[2] = 8 and is coloured
     * colors[8].
     */
    private static void drawRun(int[] colors, int[] map, int code, int column, int line, int length, Paint paint, Canvas canvas) {
        if (paint != null) {
            paint.setColor(colors[map != null ? map[code] : code]);
            canvas.drawRect(column, line, column + length, line + 1, paint);
        }
    }

    private static int[] readMap(ParsableBitArray bits, int size, int bitsPerEntry) {
        int[] map = new int[size];
        for (int i = 0; i < size; i++) {
            map[i] = bits.readBits(bitsPerEntry);
        }
        return map;
    }

    /**
     * Rounds to the nearest whole number and then limits it to 0..255, so 290.6 gives 255 and -3.2
     * gives 0.
     */
    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }

    private static int[] default2BitClut() {
        return new int[] {Color.TRANSPARENT, Color.WHITE, Color.BLACK, Color.rgb(127, 127, 127)};
    }

    // Entry 0 is transparent. Bits 0, 1 and 2 turn red, green and blue on, fully below 8, half from 8 up.
    private static int[] default4BitClut() {
        // Entry 0 stays 0, which is Color.TRANSPARENT. Entry 5 (bits 0 and 2) is rgb(255, 0, 255),
        // and entry 13 is rgb(127, 0, 127).
        int[] entries = new int[16];
        for (int i = 1; i < 16; i++) {
            int on = i < 8 ? 255 : 127;
            entries[i] = Color.rgb((i & 1) != 0 ? on : 0, (i & 2) != 0 ? on : 0, (i & 4) != 0 ? on : 0);
        }
        return entries;
    }

    // Entry 0 is transparent and 1 to 7 are the primaries at 75% transparency. Otherwise bits 0 and 4
    // give red, 1 and 5 green, 2 and 6 blue; bits 3 and 7 choose the range and the transparency.
    private static int[] default8BitClut() {
        int[] entries = new int[256];
        for (int i = 1; i < 256; i++) {
            if (i < 8) {
                entries[i] = Color.argb(64, (i & 1) != 0 ? 255 : 0, (i & 2) != 0 ? 255 : 0, (i & 4) != 0 ? 255 : 0);
                continue;
            }
            // A channel's level is low for its low bit plus high for its high bit. With bit 7
            // clear these are 85 and 170 (range 0 to 255); with bit 7 set they are 43 and 85
            // (range 0 to 128), plus 127 when bit 3 is clear. Bit 3 set with bit 7 clear makes
            // alpha 128. For example, 0x11 is opaque red 255, 0, 0, and 0x81 is 170, 127, 127.
            int low = (i & 0x80) == 0 ? 85 : 43;
            int high = (i & 0x80) == 0 ? 170 : 85;
            int base = (i & 0x88) == 0x80 ? 127 : 0;
            int alpha = (i & 0x88) == 0x08 ? 128 : 255;
            entries[i] = Color.argb(alpha, base + level(i, 1, low, high), base + level(i, 2, low, high), base + level(i, 4, low, high));
        }
        return entries;
    }

    /**
     * The shift binds before &, so the high bit is lowBit << 4. level(0x30, 1, 85, 170) adds
     * nothing for the clear bit 0 and 170 for bit 4.
     */
    private static int level(int entry, int lowBit, int low, int high) {
        return ((entry & lowBit) != 0 ? low : 0) + ((entry & lowBit << 4) != 0 ? high : 0);
    }

    /** A CLUT: its id and its 2-, 4- and 8-bit entries as ARGB colours. */
    public static final class ClutDefinition {
        public final int id;
        public final int[] clutEntries2Bit;
        public final int[] clutEntries4Bit;
        public final int[] clutEntries8Bit;

        /**
         * Keeps the arrays passed in rather than copies, so later writes to those arrays show
         * through this CLUT.
         */
        public ClutDefinition(int id, int[] clut2, int[] clut4, int[] clut8) {
            this.id = id;
            this.clutEntries2Bit = clut2;
            this.clutEntries4Bit = clut4;
            this.clutEntries8Bit = clut8;
        }
    }

    /**
     * A display: width and height, each less one; its window spans horizontalStart to horizontalEnd
     * across and verticalStart to verticalEnd down.
     */
    public static final class DisplayDefinition {
        public final int width;
        public final int height;
        public final int horizontalStart;
        public final int horizontalEnd;
        public final int verticalStart;
        public final int verticalEnd;

        public DisplayDefinition(int width, int height, int horizontalStart, int horizontalEnd, int verticalStart, int verticalEnd) {
            this.width = width;
            this.height = height;
            this.horizontalStart = horizontalStart;
            this.horizontalEnd = horizontalEnd;
            this.verticalStart = verticalStart;
            this.verticalEnd = verticalEnd;
        }
    }

    /** An object: its id, the non-modifying colour flag, and the top and bottom field pixel data. */
    public static final class ObjectData {
        public final int id;
        public final boolean nonModifyingColor;
        /**
         * Both fields may be empty when the object is not pixel-coded, and both may be the same
         * array when the bottom field repeats the top.
         */
        public final byte[] topField;
        public final byte[] bottomField;

        public ObjectData(int id, boolean nonModifyingColor, byte[] topField, byte[] bottomField) {
            this.id = id;
            this.nonModifyingColor = nonModifyingColor;
            this.topField = topField;
            this.bottomField = bottomField;
        }
    }

    /** A page composition: its version, its state, and its regions' positions by region id. */
    public static final class PageComposition {
        public final int version;
        public final int state;
        public final SparseArray<PageRegion> regions;

        public PageComposition(int version, int state, SparseArray<PageRegion> regions) {
            this.version = version;
            this.state = state;
            this.regions = regions;
        }
    }

    /** A region's position on the page: x and y. */
    public static final class PageRegion {
        public final int x;
        public final int y;

        public PageRegion(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * A region: id, fill flag, width, height, depth, CLUT id, the 8-, 4- and 2-bit fill codes
     * pixelCode8, pixelCode4 and pixelCode2, and its objects' positions by object id.
     */
    public static final class RegionComposition {
        public final int id;
        public final boolean fill;
        public final int width;
        public final int height;
        public final int depth;
        public final int clutId;
        public final int pixelCode8;
        public final int pixelCode4;
        public final int pixelCode2;
        public final SparseArray<RegionObject> objects;

        public RegionComposition(int id, boolean fill, int width, int height, int depth, int clutId, int pixelCode8, int pixelCode4, int pixelCode2, SparseArray<RegionObject> objects) {
            this.id = id;
            this.fill = fill;
            this.width = width;
            this.height = height;
            this.depth = depth;
            this.clutId = clutId;
            this.pixelCode8 = pixelCode8;
            this.pixelCode4 = pixelCode4;
            this.pixelCode2 = pixelCode2;
            this.objects = objects;
        }
    }

    /** An object's position in its region: x and y. */
    public static final class RegionObject {
        public final int x;
        public final int y;

        public RegionObject(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * A subtitle service: the primary and secondary page ids; the regions, CLUTs and objects of the
     * primary page; the CLUTs and objects of the secondary page; the display definition; the current
     * page composition.
     */
    public static final class SubtitleService {
        public final int primaryPageId;
        public final int secondaryPageId;
        public final SparseArray<RegionComposition> regions = new SparseArray<>();
        public final SparseArray<ClutDefinition> cluts = new SparseArray<>();
        public final SparseArray<ObjectData> objects = new SparseArray<>();
        public final SparseArray<ClutDefinition> secondaryCluts = new SparseArray<>();
        public final SparseArray<ObjectData> secondaryObjects = new SparseArray<>();
        public DisplayDefinition displayDefinition;
        public PageComposition pageComposition;

        public SubtitleService(int primaryPageId, int secondaryPageId) {
            this.primaryPageId = primaryPageId;
            this.secondaryPageId = secondaryPageId;
        }
    }
}
