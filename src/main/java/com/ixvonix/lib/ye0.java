package com.ixvonix.lib;

import android.graphics.Bitmap;

/**
 * A bitmap subtitle cue. Position, line, size and bitmap height are fractions of the display's
 * width or height; the anchors and line type are the values the builder was given.
 */
public final class ye0 {

    public final Bitmap bitmap;
    public final float position;
    public final int positionAnchor;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float size;
    public final float bitmapHeight;

    private ye0(a builder) {
        this.bitmap = builder.b;
        this.position = builder.h;
        this.positionAnchor = builder.i;
        this.line = builder.e;
        this.lineType = builder.f;
        this.lineAnchor = builder.g;
        this.size = builder.l;
        this.bitmapHeight = builder.m;
    }

    /** Builds a cue: b bitmap, h position, i position anchor, e line, f line type, g line anchor, l size, m bitmap height. */
    public static final class a {
        public Bitmap b;
        public float e;
        public int f;
        public int g;
        public float h;
        public int i;
        public float l;
        public float m;

        public ye0 a() {
            return new ye0(this);
        }
    }
}
