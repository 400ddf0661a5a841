/*
 * Decodes a buffer of subtitle segments into a DvbSubtitle that holds one bitmap cue per visible
 * region. decode first updates the state in parser.subtitleService (page, regions, color tables,
 * objects and display size) from each segment. That state carries over between calls until a reset
 * or a page-state change clears it. It then paints each region of the current page onto the shared
 * parser.bitmap through parser.canvas, crops the region into a Cue and clears the painted area so
 * the bitmap can be reused. The constructor needs initialization data whose first entry holds the
 * two page ids.
 */
package com.ixvonix.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DvbDecoder extends SimpleSubtitleDecoder {

    /**
     * Holds the page ids, the decoded state, and the shared bitmap, canvas and paints that decode
     * draws with. One parser serves every call.
     */
    public final DvbParser parser;

    /**
     * Reads the primary page id and then the secondary one as two unsigned shorts from the start
     * of the first initialization entry. Only list.get(0) is used, and an empty list throws
     * IndexOutOfBoundsException.
     */
    public DvbDecoder(List<byte[]> list) {
        ParsableByteArray initializationData = new ParsableByteArray(list.get(0));
        int primaryPageId = initializationData.readUnsignedShort();
        int secondaryPageId = initializationData.readUnsignedShort();
        this.parser = new DvbParser(primaryPageId, secondaryPageId);
    }

    @Override
    public final Subtitle decode(byte[] data, int length, boolean reset) {
        // A reset drops all decoded state, primary and secondary, so the next page is built from
        // this buffer alone.
        if (reset) {
            DvbParser.SubtitleService state = this.parser.subtitleService;
            state.regions.clear();
            state.cluts.clear();
            state.objects.clear();
            state.secondaryCluts.clear();
            state.secondaryObjects.clear();
            state.displayDefinition = null;
            state.pageComposition = null;
        }
        DvbParser parser = this.parser;
        ParsableBitArray bits = new ParsableBitArray(data, length);
        // Each segment starts with the sync byte 0x0F.
        while (bits.bitsLeft() >= 48 && bits.readBits(8) == 15) {
            // The 48 bits the loop requires are this six-byte header: the sync byte just read, the
            // type, a 16-bit page id and a 16-bit data length. A first byte other than 0x0F stops
            // all parsing of the buffer.
            DvbParser.SubtitleService state = parser.subtitleService;
            int segmentType = bits.readBits(8);
            int pageId = bits.readBits(16);
            int dataFieldLength = bits.readBits(16);
            // dataFieldLimit marks the byte where this segment ends. For example, a header ending
            // at byte 6 with length 14 gives a limit of 20.
            int dataFieldLimit = bits.getBytePosition() + dataFieldLength;
            // A length longer than what is left gives up on the rest of the buffer, because no
            // later segment boundary can be found.
            if (dataFieldLength * 8 > bits.bitsLeft()) {
                SubtitleLog.w("DvbParser", "Data field length exceeds limit");
                bits.skipBits(bits.bitsLeft());
            } else {
                switch (segmentType) {
                    // Type 16 builds a PageComposition for the primary page, and other page ids
                    // are ignored. After an 8-bit field that is read and dropped, the header holds
                    // a 4-bit version and a 2-bit page state.
                    case 16: {
                        if (pageId == state.primaryPageId) {
                            DvbParser.PageComposition previousPage = state.pageComposition;
                            bits.readBits(8);
                            int version = bits.readBits(4);
                            int pageState = bits.readBits(2);
                            bits.skipBits(2);
                            // Two header bytes are consumed, and each region entry takes six bytes
                            // (id, a skipped byte, 16-bit x, 16-bit y). A length of 14 gives two
                            // regions.
                            int remaining = dataFieldLength - 2;
                            SparseArray regions = new SparseArray();
                            while (remaining > 0) {
                                int regionId = bits.readBits(8);
                                bits.skipBits(8);
                                int regionX = bits.readBits(16);
                                int regionY = bits.readBits(16);
                                remaining -= 6;
                                regions.put(regionId, new DvbParser.PageRegion(regionX, regionY));
                            }
                            DvbParser.PageComposition page = new DvbParser.PageComposition(version, pageState, regions);
                            // With page state 0, the new page replaces the old one only when an
                            // old page exists with another version. If there is no old page,
                            // nothing is stored and decode yields no cues. Any other state
                            // replaces the page and clears the primary regions, tables and
                            // objects, while the secondary tables and objects remain.
                            if (pageState == 0) {
                                if (previousPage != null && previousPage.version != version) {
                                    state.pageComposition = page;
                                }
                            } else {
                                state.pageComposition = page;
                                state.regions.clear();
                                state.cluts.clear();
                                state.objects.clear();
                            }
                        }
                        break;
                    }
                    // Type 17 builds a RegionComposition, but only for the primary page and only
                    // once a page composition exists. Its fixed header is ten bytes: id, fill
                    // flag, width, height, depth, table id and the three fill pixel codes.
                    case 17: {
                        DvbParser.PageComposition page = state.pageComposition;
                        if (pageId == state.primaryPageId && page != null) {
                            int regionId = bits.readBits(8);
                            bits.skipBits(4);
                            boolean fill = bits.readBit();
                            bits.skipBits(3);
                            int width = bits.readBits(16);
                            int height = bits.readBits(16);
                            bits.readBits(3);
                            int depth = bits.readBits(3);
                            bits.skipBits(2);
                            int clutId = bits.readBits(8);
                            int pixelCode8 = bits.readBits(8);
                            int pixelCode4 = bits.readBits(4);
                            int pixelCode2 = bits.readBits(2);
                            bits.skipBits(2);
                            int remaining = dataFieldLength - 10;
                            SparseArray objects = new SparseArray();
                            // Each object entry takes six bytes, plus two more (read and dropped)
                            // when its type is 1 or 2. A length of 24 holds one plain object and
                            // one of type 1 (6 + 8 bytes after the header).
                            while (remaining > 0) {
                                int objectId = bits.readBits(16);
                                int objectType = bits.readBits(2);
                                bits.readBits(2);
                                int objectX = bits.readBits(12);
                                bits.skipBits(4);
                                int objectY = bits.readBits(12);
                                remaining -= 6;
                                if (objectType == 1 || objectType == 2) {
                                    bits.readBits(8);
                                    bits.readBits(8);
                                    remaining -= 2;
                                }
                                objects.put(objectId, new DvbParser.RegionObject(objectX, objectY));
                            }
                            DvbParser.RegionComposition region = new DvbParser.RegionComposition(regionId, fill, width, height, depth, clutId, pixelCode8, pixelCode4, pixelCode2, objects);
                            // While the page state is 0, the objects of the region already stored
                            // under this id are copied in. They are put after the new ones, so
                            // when an object id appears in both, the old position wins.
                            if (page.state == 0) {
                                DvbParser.RegionComposition previousRegion = state.regions.get(regionId);
                                if (previousRegion != null) {
                                    SparseArray<DvbParser.RegionObject> previousObjects = previousRegion.objects;
                                    for (int index = 0; index < previousObjects.size(); index++) {
                                        region.objects.put(previousObjects.keyAt(index), previousObjects.valueAt(index));
                                    }
                                }
                            }
                            // Storing by id replaces any earlier region with that id, whatever the
                            // page state.
                            state.regions.put(region.id, region);
                        }
                        break;
                    }
                    // Tables for the primary page go to cluts, those for the secondary page go to
                    // secondaryCluts, and any other page is ignored.
                    case 18: {
                        if (pageId == state.primaryPageId) {
                            DvbParser.ClutDefinition clut = DvbParser.parseClutDefinition(bits, dataFieldLength);
                            state.cluts.put(clut.id, clut);
                        } else if (pageId == state.secondaryPageId) {
                            DvbParser.ClutDefinition clut = DvbParser.parseClutDefinition(bits, dataFieldLength);
                            state.secondaryCluts.put(clut.id, clut);
                        }
                        break;
                    }
                    // Object data is routed like the color tables: primary page to objects,
                    // secondary page to secondaryObjects, and other pages dropped.
                    case 19: {
                        if (pageId == state.primaryPageId) {
                            DvbParser.ObjectData objectData = DvbParser.parseObjectData(bits);
                            state.objects.put(objectData.id, objectData);
                        } else if (pageId == state.secondaryPageId) {
                            DvbParser.ObjectData objectData = DvbParser.parseObjectData(bits);
                            state.secondaryObjects.put(objectData.id, objectData);
                        }
                        break;
                    }
                    // Type 20 sets the display size for the primary page. Without the windowed
                    // flag, the window is the whole display, from 0 to width and from 0 to height.
                    // With the flag, the four 16-bit window edges follow.
                    case 20: {
                        if (pageId == state.primaryPageId) {
                            bits.skipBits(4);
                            boolean windowed = bits.readBit();
                            bits.skipBits(3);
                            int width = bits.readBits(16);
                            int height = bits.readBits(16);
                            int horizontalStart;
                            int horizontalEnd;
                            int verticalStart;
                            int verticalEnd;
                            if (windowed) {
                                horizontalStart = bits.readBits(16);
                                horizontalEnd = bits.readBits(16);
                                verticalStart = bits.readBits(16);
                                verticalEnd = bits.readBits(16);
                            } else {
                                horizontalStart = 0;
                                horizontalEnd = width;
                                verticalStart = 0;
                                verticalEnd = height;
                            }
                            state.displayDefinition = new DvbParser.DisplayDefinition(width, height, horizontalStart, horizontalEnd, verticalStart, verticalEnd);
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Moving to dataFieldLimit skips any bytes a case left unread, including the whole
                // body of an unknown type or of an ignored page.
                bits.skipBytes(dataFieldLimit - bits.getBytePosition());
            }
        }
        DvbParser.SubtitleService state = parser.subtitleService;
        DvbParser.PageComposition page = state.pageComposition;
        // Without a page composition, nothing is rendered and an empty cue list is returned,
        // although the segment state has still been updated.
        if (page == null) {
            return new DvbSubtitle(Collections.emptyList());
        }
        DvbParser.DisplayDefinition display = state.displayDefinition;
        if (display == null) {
            // If no display segment has been seen, the parser's default definition is used.
            display = parser.defaultDisplayDefinition;
        }
        Bitmap bitmap = parser.bitmap;
        // The bitmap is display.width + 1 by display.height + 1 pixels, e.g. 720 x 576 for width =
        // 719, height = 575. It is reused while that size holds.
        if (bitmap == null || display.width + 1 != bitmap.getWidth() || display.height + 1 != parser.bitmap.getHeight()) {
            Bitmap createdBitmap = Bitmap.createBitmap(display.width + 1, display.height + 1, Bitmap.Config.ARGB_8888);
            parser.bitmap = createdBitmap;
            parser.canvas.setBitmap(createdBitmap);
        }
        ArrayList cues = new ArrayList();
        SparseArray<DvbParser.PageRegion> regionPositions = page.regions;
        for (int regionIndex = 0; regionIndex < regionPositions.size(); regionIndex++) {
            // Each region saves the canvas so that restore can undo its clip, including the
            // skipped case below.
            parser.canvas.save();
            DvbParser.PageRegion position = regionPositions.valueAt(regionIndex);
            int regionId = regionPositions.keyAt(regionIndex);
            DvbParser.RegionComposition region = parser.subtitleService.regions.get(regionId);
            // A page may list a region id that no region segment has defined, and such regions are
            // skipped.
            if (region == null) {
                parser.canvas.restore();
                continue;
            }
            // Region offsets are relative to the window origin (horizontalStart, verticalStart).
            // The clip stops drawing at the window edges horizontalEnd and verticalEnd.
            int baseX = position.x + display.horizontalStart;
            int baseY = position.y + display.verticalStart;
            int clipRight = Math.min(region.width + baseX, display.horizontalEnd);
            int clipBottom = Math.min(region.height + baseY, display.verticalEnd);
            parser.canvas.clipRect(baseX, baseY, clipRight, clipBottom);
            // CLUT lookup order is the primary page's tables, then the secondary page's, then the
            // default parser.defaultClutDefinition.
            DvbParser.ClutDefinition clut = parser.subtitleService.cluts.get(region.clutId);
            if (clut == null) {
                clut = parser.subtitleService.secondaryCluts.get(region.clutId);
                if (clut == null) {
                    clut = parser.defaultClutDefinition;
                }
            }
            SparseArray<DvbParser.RegionObject> objects = region.objects;
            for (int objectIndex = 0; objectIndex < objects.size(); objectIndex++) {
                int objectId = objects.keyAt(objectIndex);
                DvbParser.RegionObject objectPosition = objects.valueAt(objectIndex);
                // An object is looked up among the primary objects first, then the secondary ones.
                // An object found in neither is not drawn.
                DvbParser.ObjectData objectData = parser.subtitleService.objects.get(objectId);
                if (objectData == null) {
                    objectData = parser.subtitleService.secondaryObjects.get(objectId);
                }
                if (objectData != null) {
                    // Objects flagged nonModifyingColor are painted with a null paint, and all
                    // others with parser.defaultPaint.
                    Paint paint = objectData.nonModifyingColor ? null : parser.defaultPaint;
                    int depth = region.depth;
                    int x = objectPosition.x + baseX;
                    int y = objectPosition.y + baseY;
                    Canvas canvas = parser.canvas;
                    // Depth 3 uses the 8-bit entries, depth 2 the 4-bit ones, and any other depth
                    // the 2-bit ones. The fill code pixelCode8, pixelCode4 or pixelCode2 is picked
                    // by the same rule.
                    int[] colors = depth == 3 ? clut.clutEntries8Bit : depth == 2 ? clut.clutEntries4Bit : clut.clutEntries2Bit;
                    // The top field is painted at the object's position and the bottom field one
                    // row lower, both with the same color table and depth.
                    DvbParser.paintPixelDataSubBlocks(objectData.topField, colors, depth, x, y, paint, canvas);
                    DvbParser.paintPixelDataSubBlocks(objectData.bottomField, colors, depth, x, y + 1, paint, canvas);
                }
            }
            // The fill rectangle covers the full region size from its base. It is drawn after the
            // objects and limited by the clip set above.
            if (region.fill) {
                int depth = region.depth;
                int fillColor = depth == 3 ? clut.clutEntries8Bit[region.pixelCode8] : depth == 2 ? clut.clutEntries4Bit[region.pixelCode4] : clut.clutEntries2Bit[region.pixelCode2];
                parser.fillRegionPaint.setColor(fillColor);
                parser.canvas.drawRect(baseX, baseY, region.width + baseX, region.height + baseY, parser.fillRegionPaint);
            }
            // A cue is made only when the region lies fully inside the bitmap, and the long casts
            // keep the right and bottom edge sums from overflowing int. For example, a 720-wide
            // bitmap accepts baseX 600 with width 120 but not with width 121.
            if (baseX >= 0 && baseY >= 0 && region.width > 0 && region.height > 0
                    && (long) baseX + region.width <= parser.bitmap.getWidth()
                    && (long) baseY + region.height <= parser.bitmap.getHeight()) {
                Cue.Builder cue = new Cue.Builder();
                // The cue bitmap is cropped from the shared bitmap at the region's base and size.
                cue.bitmap = Bitmap.createBitmap(parser.bitmap, baseX, baseY, region.width, region.height);
                // Position and size are fractions of display.width and display.height, e.g. baseX
                // 72 over width = 719 gives about 0.1.
                float displayWidth = display.width;
                cue.position = baseX / displayWidth;
                cue.positionAnchor = 0;
                float displayHeight = display.height;
                cue.line = baseY / displayHeight;
                cue.lineType = 0;
                cue.lineAnchor = 0;
                cue.size = region.width / displayWidth;
                cue.bitmapHeight = region.height / displayHeight;
                cues.add(cue.build());
            }
            // Clearing inside the region's clip erases what was drawn, so the next region and the
            // next decode start from transparent pixels.
            parser.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            parser.canvas.restore();
        }
        // The returned list cannot be modified.
        return new DvbSubtitle(Collections.unmodifiableList(cues));
    }
}
