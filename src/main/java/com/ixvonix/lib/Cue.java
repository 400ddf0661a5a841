/*
 * Holds one bitmap subtitle cue in final fields filled only through Builder. A caller sets the
 * builder's public fields in any order, then build() copies each value into a new Cue, the bitmap
 * by reference. Later changes to the builder leave cues already built as they were, so one builder
 * can make several cues.
 */
package com.ixvonix.lib;

import android.graphics.Bitmap;

/**
 * A bitmap subtitle cue. Position, line, size and bitmap height are fractions of the display's
 * width or height; the anchors and line type are the values the builder was given.
 */
public final class Cue {

    public final Bitmap bitmap;
    public final float position;
    public final int positionAnchor;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float size;
    public final float bitmapHeight;

    /**
     * Private, so build() is the only way to make a cue; any builder field left unset arrives as
     * Java's default, which is a null bitmap and zeros.
     */
    private Cue(Builder builder) {
        this.bitmap = builder.bitmap;
        this.position = builder.position;
        this.positionAnchor = builder.positionAnchor;
        this.line = builder.line;
        this.lineType = builder.lineType;
        this.lineAnchor = builder.lineAnchor;
        this.size = builder.size;
        this.bitmapHeight = builder.bitmapHeight;
    }

    /** Builds a cue from its bitmap, position, position anchor, line, line type, line anchor, size and bitmap height. */
    public static final class Builder {
        public Bitmap bitmap;
        public float line;
        public int lineType;
        public int lineAnchor;
        public float position;
        public int positionAnchor;
        public float size;
        public float bitmapHeight;

        public Cue build() {
            return new Cue(this);
        }
    }
}
