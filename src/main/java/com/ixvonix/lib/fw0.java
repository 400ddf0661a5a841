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
public final class fw0 {

    private static final int DEPTH_4_BIT = 2;
    private static final int DEPTH_8_BIT = 3;

    /** Draws object pixels as they are, transparent ones too. */
    public final Paint a;
    /** Fills a region under what its objects drew. */
    public final Paint b;
    public final Canvas c;
    /** The display until a display definition comes: 720 x 576. */
    public final b d;
    /** The CLUT of a region whose CLUT the stream has not defined. */
    public final a e;
    public final h f;
    public Bitmap g;

    public fw0(int primaryPageId, int secondaryPageId) {
        a = new Paint();
        a.setStyle(Paint.Style.FILL);
        a.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        b = new Paint();
        b.setStyle(Paint.Style.FILL);
        b.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        c = new Canvas();
        d = new b(719, 575, 0, 719, 0, 575);
        e = new a(0, default2BitClut(), default4BitClut(), default8BitClut());
        f = new h(primaryPageId, secondaryPageId);
    }

    /** Parses a CLUT definition segment of {@code length} bytes; entries it leaves out keep their defaults. */
    public static a e(od3 bits, int length) {
        int clutId = bits.f(8);
        bits.l(8);
        int[] clut2 = default2BitClut();
        int[] clut4 = default4BitClut();
        int[] clut8 = default8BitClut();
        int remaining = length - 2;
        while (remaining > 0) {
            int entryId = bits.f(8);
            int flags = bits.f(8);
            int y;
            int cr;
            int cb;
            int t;
            // Full range: 8 bits each; else 6, 4, 4 and 2 bits, the most significant ones.
            if ((flags & 1) != 0) {
                y = bits.f(8);
                cr = bits.f(8);
                cb = bits.f(8);
                t = bits.f(8);
                remaining -= 6;
            } else {
                y = bits.f(6) << 2;
                cr = bits.f(4) << 4;
                cb = bits.f(4) << 4;
                t = bits.f(2) << 6;
                remaining -= 4;
            }
            // Y = 0 marks a fully transparent entry; T is the transparency.
            int color = y == 0 ? Color.TRANSPARENT : Color.argb(255 - t,
                    clamp(y + 1.402 * (cr - 128)),
                    clamp(y - 0.344136 * (cb - 128) - 0.714136 * (cr - 128)),
                    clamp(y + 1.772 * (cb - 128)));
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
        return new a(clutId, clut2, clut4, clut8);
    }

    /** Parses an object data segment. Only pixel-coded objects carry pixels to draw. */
    public static c f(od3 bits) {
        int objectId = bits.f(16);
        bits.l(4);
        int codingMethod = bits.f(2);
        boolean nonModifyingColor = bits.e();
        bits.l(1);
        byte[] top = new byte[0];
        byte[] bottom = top;
        if (codingMethod == 0) {
            int topLength = bits.f(16);
            int bottomLength = bits.f(16);
            top = bits.readBytes(topLength);
            // An empty bottom field repeats the top field.
            bottom = bottomLength == 0 ? top : bits.readBytes(bottomLength);
        }
        return new c(objectId, nonModifyingColor, top, bottom);
    }

    /**
     * Draws one field's pixel data sub-blocks from (x, y) on every second line, in the colours of a
     * region of the given depth. A null paint draws nothing.
     */
    public static void d(byte[] data, int[] colors, int depth, int x, int y, Paint paint, Canvas canvas) {
        od3 bits = new od3(data, data.length);
        int[] map2To4 = {0, 7, 8, 15};
        int[] map2To8 = {0, 0x77, 0x88, 0xFF};
        int[] map4To8 = new int[16];
        for (int i = 0; i < 16; i++) {
            map4To8[i] = i * 0x11;
        }
        int column = x;
        int line = y;
        while (bits.b() != 0) {
            switch (bits.f(8)) {
                case 0x10:
                    column = draw2Bit(bits, colors, depth == DEPTH_8_BIT ? map2To8 : depth == DEPTH_4_BIT ? map2To4 : null, column, line, paint, canvas);
                    break;
                case 0x11:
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

    private static int draw2Bit(od3 bits, int[] colors, int[] map, int column, int line, Paint paint, Canvas canvas) {
        while (true) {
            int length = 1;
            int code = bits.f(2);
            if (code == 0) {
                if (bits.e()) {
                    length = 3 + bits.f(3);
                    code = bits.f(2);
                } else if (!bits.e()) {
                    switch (bits.f(2)) {
                        case 0:
                            bits.byteAlign();
                            return column;
                        case 1:
                            length = 2;
                            break;
                        case 2:
                            length = 12 + bits.f(4);
                            code = bits.f(2);
                            break;
                        default:
                            length = 29 + bits.f(8);
                            code = bits.f(2);
                            break;
                    }
                }
            }
            drawRun(colors, map, code, column, line, length, paint, canvas);
            column += length;
        }
    }

    private static int draw4Bit(od3 bits, int[] colors, int[] map, int column, int line, Paint paint, Canvas canvas) {
        while (true) {
            int length = 1;
            int code = bits.f(4);
            if (code == 0) {
                if (!bits.e()) {
                    int run = bits.f(3);
                    if (run == 0) {
                        bits.byteAlign();
                        return column;
                    }
                    length = run + 2;
                } else if (!bits.e()) {
                    length = 4 + bits.f(2);
                    code = bits.f(4);
                } else {
                    switch (bits.f(2)) {
                        case 0:
                            break;
                        case 1:
                            length = 2;
                            break;
                        case 2:
                            length = 9 + bits.f(4);
                            code = bits.f(4);
                            break;
                        default:
                            length = 25 + bits.f(8);
                            code = bits.f(4);
                            break;
                    }
                }
            }
            drawRun(colors, map, code, column, line, length, paint, canvas);
            column += length;
        }
    }

    private static int draw8Bit(od3 bits, int[] colors, int column, int line, Paint paint, Canvas canvas) {
        while (true) {
            int length = 1;
            int code = bits.f(8);
            if (code == 0) {
                boolean coded = bits.e();
                length = bits.f(7);
                if (!coded && length == 0) {
                    return column;
                }
                if (coded) {
                    code = bits.f(8);
                }
            }
            drawRun(colors, null, code, column, line, length, paint, canvas);
            column += length;
        }
    }

    private static void drawRun(int[] colors, int[] map, int code, int column, int line, int length, Paint paint, Canvas canvas) {
        if (paint != null) {
            paint.setColor(colors[map != null ? map[code] : code]);
            canvas.drawRect(column, line, column + length, line + 1, paint);
        }
    }

    private static int[] readMap(od3 bits, int size, int bitsPerEntry) {
        int[] map = new int[size];
        for (int i = 0; i < size; i++) {
            map[i] = bits.f(bitsPerEntry);
        }
        return map;
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }

    private static int[] default2BitClut() {
        return new int[] {Color.TRANSPARENT, Color.WHITE, Color.BLACK, Color.rgb(127, 127, 127)};
    }

    // Entry 0 is transparent. Bits 0, 1 and 2 turn red, green and blue on, fully below 8, half from 8 up.
    private static int[] default4BitClut() {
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
            int low = (i & 0x80) == 0 ? 85 : 43;
            int high = (i & 0x80) == 0 ? 170 : 85;
            int base = (i & 0x88) == 0x80 ? 127 : 0;
            int alpha = (i & 0x88) == 0x08 ? 128 : 255;
            entries[i] = Color.argb(alpha, base + level(i, 1, low, high), base + level(i, 2, low, high), base + level(i, 4, low, high));
        }
        return entries;
    }

    private static int level(int entry, int lowBit, int low, int high) {
        return ((entry & lowBit) != 0 ? low : 0) + ((entry & lowBit << 4) != 0 ? high : 0);
    }

    /** A CLUT: a its id; b, c and d its 2-, 4- and 8-bit entries as ARGB colours. */
    public static final class a {
        public final int a;
        public final int[] b;
        public final int[] c;
        public final int[] d;

        public a(int id, int[] clut2, int[] clut4, int[] clut8) {
            this.a = id;
            this.b = clut2;
            this.c = clut4;
            this.d = clut8;
        }
    }

    /** A display: a width and b height, each less one; its window spans c to d across and e to f down. */
    public static final class b {
        public final int a;
        public final int b;
        public final int c;
        public final int d;
        public final int e;
        public final int f;

        public b(int width, int height, int horizontalStart, int horizontalEnd, int verticalStart, int verticalEnd) {
            this.a = width;
            this.b = height;
            this.c = horizontalStart;
            this.d = horizontalEnd;
            this.e = verticalStart;
            this.f = verticalEnd;
        }
    }

    /** An object: a its id, b the non-modifying colour flag, c and d the top and bottom field pixel data. */
    public static final class c {
        public final int a;
        public final boolean b;
        public final byte[] c;
        public final byte[] d;

        public c(int id, boolean nonModifyingColor, byte[] topField, byte[] bottomField) {
            this.a = id;
            this.b = nonModifyingColor;
            this.c = topField;
            this.d = bottomField;
        }
    }

    /** A page composition: a version, b state, c its regions' positions by region id. */
    public static final class d {
        public final int a;
        public final int b;
        public final SparseArray<e> c;

        public d(int version, int state, SparseArray<e> regions) {
            this.a = version;
            this.b = state;
            this.c = regions;
        }
    }

    /** A region's position on the page: a x, b y. */
    public static final class e {
        public final int a;
        public final int b;

        public e(int x, int y) {
            this.a = x;
            this.b = y;
        }
    }

    /**
     * A region: a id, b fill flag, c width, d height, e depth, f CLUT id, g, h and i the 8-, 4- and
     * 2-bit fill codes, j its objects' positions by object id.
     */
    public static final class f {
        public final int a;
        public final boolean b;
        public final int c;
        public final int d;
        public final int e;
        public final int f;
        public final int g;
        public final int h;
        public final int i;
        public final SparseArray<g> j;

        public f(int id, boolean fill, int width, int height, int depth, int clutId, int pixelCode8, int pixelCode4, int pixelCode2, SparseArray<g> objects) {
            this.a = id;
            this.b = fill;
            this.c = width;
            this.d = height;
            this.e = depth;
            this.f = clutId;
            this.g = pixelCode8;
            this.h = pixelCode4;
            this.i = pixelCode2;
            this.j = objects;
        }
    }

    /** An object's position in its region: a x, b y. */
    public static final class g {
        public final int a;
        public final int b;

        public g(int x, int y) {
            this.a = x;
            this.b = y;
        }
    }

    /**
     * A subtitle service: a and b the primary and secondary page ids; c regions, d CLUTs and e objects
     * of the primary page; f CLUTs and g objects of the secondary page; h display; i page.
     */
    public static final class h {
        public final int a;
        public final int b;
        public final SparseArray<f> c = new SparseArray<>();
        public final SparseArray<a> d = new SparseArray<>();
        public final SparseArray<c> e = new SparseArray<>();
        public final SparseArray<a> f = new SparseArray<>();
        public final SparseArray<c> g = new SparseArray<>();
        public b h;
        public d i;

        public h(int primaryPageId, int secondaryPageId) {
            this.a = primaryPageId;
            this.b = secondaryPageId;
        }
    }
}
