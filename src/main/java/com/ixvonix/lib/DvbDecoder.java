package com.ixvonix.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns DVB subtitle segments into bitmap cues. Page, region, CLUT and object state is kept across
 * calls until a reset.
 */
public final class DvbDecoder extends p94 {

    public final fw0 parser;

    public DvbDecoder(List<byte[]> list) {
        // Only the first initialization entry is read. Its first two values become the primary and
        // secondary page ids.
        pd3 initializationData = new pd3(list.get(0));
        int primaryPageId = initializationData.A();
        int secondaryPageId = initializationData.A();
        this.parser = new fw0(primaryPageId, secondaryPageId);
    }

    @Override
    public final lh4 d(byte[] data, int length, boolean reset) {
        // Reset drops every stored page, region, CLUT, object table and display definition, so
        // nothing parsed earlier is drawn again.
        if (reset) {
            fw0.h state = this.parser.f;
            state.c.clear();
            state.d.clear();
            state.e.clear();
            state.f.clear();
            state.g.clear();
            state.h = null;
            state.i = null;
        }
        fw0 parser = this.parser;
        od3 bits = new od3(data, length);
        // Each segment starts with the sync byte 0x0F.
        while (bits.b() >= 48 && bits.f(8) == 15) {
            fw0.h state = parser.f;
            // After the sync byte come the type (8 bits), page id (16) and data length in bytes
            // (16). The 48-bit check makes sure the whole 6-byte header is present.
            int segmentType = bits.f(8);
            int pageId = bits.f(16);
            int dataFieldLength = bits.f(16);
            // Byte position where this segment ends. Every segment skips to it afterwards, so
            // unread fields cannot misalign the next header.
            int dataFieldLimit = bits.d() + dataFieldLength;
            // A length running past the buffer skips all remaining bits, which ends the loop.
            if (dataFieldLength * 8 > bits.b()) {
                oe2.f("DvbParser", "Data field length exceeds limit");
                bits.l(bits.b());
            } else {
                switch (segmentType) {
                    case 16: {
                        if (pageId == state.a) {
                            fw0.d previousPage = state.i;
                            bits.f(8);
                            int version = bits.f(4);
                            int pageState = bits.f(2);
                            bits.l(2);
                            // Two bytes are fixed fields, and each region entry takes 6 bytes. For
                            // example, a length of 14 gives two regions.
                            int remaining = dataFieldLength - 2;
                            SparseArray regions = new SparseArray();
                            while (remaining > 0) {
                                int regionId = bits.f(8);
                                bits.l(8);
                                int regionX = bits.f(16);
                                int regionY = bits.f(16);
                                remaining -= 6;
                                regions.put(regionId, new fw0.e(regionX, regionY));
                            }
                            fw0.d page = new fw0.d(version, pageState, regions);
                            // State 0 replaces the page only when the version differs. Other
                            // states start afresh and clear the primary regions, CLUTs and
                            // objects, but keep the secondary page's tables.
                            if (pageState == 0) {
                                if (previousPage != null && previousPage.a != version) {
                                    state.i = page;
                                }
                            } else {
                                state.i = page;
                                state.c.clear();
                                state.d.clear();
                                state.e.clear();
                            }
                        }
                        break;
                    }
                    // Region definitions are ignored until a page exists.
                    case 17: {
                        fw0.d page = state.i;
                        if (pageId == state.a && page != null) {
                            int regionId = bits.f(8);
                            bits.l(4);
                            boolean fill = bits.e();
                            bits.l(3);
                            int width = bits.f(16);
                            int height = bits.f(16);
                            bits.f(3);
                            int depth = bits.f(3);
                            bits.l(2);
                            int clutId = bits.f(8);
                            int pixelCode8 = bits.f(8);
                            int pixelCode4 = bits.f(4);
                            int pixelCode2 = bits.f(2);
                            bits.l(2);
                            // Ten bytes are fixed fields. Each object entry takes 6 bytes, or 8
                            // when objectType is 1 or 2.
                            int remaining = dataFieldLength - 10;
                            SparseArray objects = new SparseArray();
                            while (remaining > 0) {
                                int objectId = bits.f(16);
                                int objectType = bits.f(2);
                                bits.f(2);
                                int objectX = bits.f(12);
                                bits.l(4);
                                int objectY = bits.f(12);
                                remaining -= 6;
                                if (objectType == 1 || objectType == 2) {
                                    bits.f(8);
                                    bits.f(8);
                                    remaining -= 2;
                                }
                                objects.put(objectId, new fw0.g(objectX, objectY));
                            }
                            fw0.f region = new fw0.f(regionId, fill, width, height, depth, clutId, pixelCode8, pixelCode4, pixelCode2, objects);
                            // On a state-0 page, objects of the earlier region with the same id
                            // are merged in. For an id present in both, the earlier position wins
                            // because put replaces.
                            if (page.b == 0) {
                                fw0.f previousRegion = state.c.get(regionId);
                                if (previousRegion != null) {
                                    SparseArray<fw0.g> previousObjects = previousRegion.j;
                                    for (int index = 0; index < previousObjects.size(); index++) {
                                        region.j.put(previousObjects.keyAt(index), previousObjects.valueAt(index));
                                    }
                                }
                            }
                            state.c.put(region.a, region);
                        }
                        break;
                    }
                    // Tables for the primary page go to d, those for the secondary page go to f,
                    // and any other page is ignored.
                    case 18: {
                        if (pageId == state.a) {
                            fw0.a clut = fw0.e(bits, dataFieldLength);
                            state.d.put(clut.a, clut);
                        } else if (pageId == state.b) {
                            fw0.a clut = fw0.e(bits, dataFieldLength);
                            state.f.put(clut.a, clut);
                        }
                        break;
                    }
                    case 19: {
                        if (pageId == state.a) {
                            fw0.c objectData = fw0.f(bits);
                            state.e.put(objectData.a, objectData);
                        } else if (pageId == state.b) {
                            fw0.c objectData = fw0.f(bits);
                            state.g.put(objectData.a, objectData);
                        }
                        break;
                    }
                    // Without the window flag, the window spans the whole display, 0..width by
                    // 0..height.
                    case 20: {
                        if (pageId == state.a) {
                            bits.l(4);
                            boolean windowed = bits.e();
                            bits.l(3);
                            int width = bits.f(16);
                            int height = bits.f(16);
                            int horizontalStart;
                            int horizontalEnd;
                            int verticalStart;
                            int verticalEnd;
                            if (windowed) {
                                horizontalStart = bits.f(16);
                                horizontalEnd = bits.f(16);
                                verticalStart = bits.f(16);
                                verticalEnd = bits.f(16);
                            } else {
                                horizontalStart = 0;
                                horizontalEnd = width;
                                verticalStart = 0;
                                verticalEnd = height;
                            }
                            state.h = new fw0.b(width, height, horizontalStart, horizontalEnd, verticalStart, verticalEnd);
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Always jump to the segment end, however much the case consumed.
                bits.m(dataFieldLimit - bits.d());
            }
        }
        fw0.h state = parser.f;
        fw0.d page = state.i;
        // With no page yet, the result is an empty cue list.
        if (page == null) {
            return new gw0(Collections.emptyList());
        }
        fw0.b display = state.h;
        if (display == null) {
            display = parser.d;
        }
        Bitmap bitmap = parser.g;
        // The bitmap is display.a + 1 by display.b + 1 pixels, e.g. 720 x 576 for a = 719, b =
        // 575. It is reused while that size holds.
        if (bitmap == null || display.a + 1 != bitmap.getWidth() || display.b + 1 != parser.g.getHeight()) {
            Bitmap createdBitmap = Bitmap.createBitmap(display.a + 1, display.b + 1, Bitmap.Config.ARGB_8888);
            parser.g = createdBitmap;
            parser.c.setBitmap(createdBitmap);
        }
        ArrayList cues = new ArrayList();
        SparseArray<fw0.e> regionPositions = page.c;
        for (int regionIndex = 0; regionIndex < regionPositions.size(); regionIndex++) {
            parser.c.save();
            fw0.e position = regionPositions.valueAt(regionIndex);
            int regionId = regionPositions.keyAt(regionIndex);
            // Regions listed by the page but never defined are skipped. restore balances the save
            // above.
            fw0.f region = parser.f.c.get(regionId);
            if (region == null) {
                parser.c.restore();
                continue;
            }
            // Region offsets are relative to the window origin (c, e). The clip stops drawing at
            // the window edges d and f.
            int baseX = position.a + display.c;
            int baseY = position.b + display.e;
            int clipRight = Math.min(region.c + baseX, display.d);
            int clipBottom = Math.min(region.d + baseY, display.f);
            parser.c.clipRect(baseX, baseY, clipRight, clipBottom);
            // CLUT lookup order is the primary page's tables, then the secondary page's, then the
            // default parser.e.
            fw0.a clut = parser.f.d.get(region.f);
            if (clut == null) {
                clut = parser.f.f.get(region.f);
                if (clut == null) {
                    clut = parser.e;
                }
            }
            SparseArray<fw0.g> objects = region.j;
            for (int objectIndex = 0; objectIndex < objects.size(); objectIndex++) {
                int objectId = objects.keyAt(objectIndex);
                fw0.g objectPosition = objects.valueAt(objectIndex);
                // Objects found in neither the primary nor the secondary table are not drawn.
                fw0.c objectData = parser.f.e.get(objectId);
                if (objectData == null) {
                    objectData = parser.f.g.get(objectId);
                }
                if (objectData != null) {
                    Paint paint = objectData.b ? null : parser.a;
                    int depth = region.e;
                    int x = objectPosition.a + baseX;
                    int y = objectPosition.b + baseY;
                    Canvas canvas = parser.c;
                    // Depth 3 uses table d, depth 2 uses c, and any other depth uses b. The fill
                    // code g, h or i is picked by the same rule.
                    int[] colors = depth == 3 ? clut.d : depth == 2 ? clut.c : clut.b;
                    fw0.d(objectData.c, colors, depth, x, y, paint, canvas);
                    fw0.d(objectData.d, colors, depth, x, y + 1, paint, canvas);
                }
            }
            if (region.b) {
                int depth = region.e;
                int fillColor = depth == 3 ? clut.d[region.g] : depth == 2 ? clut.c[region.h] : clut.b[region.i];
                parser.b.setColor(fillColor);
                parser.c.drawRect(baseX, baseY, region.c + baseX, region.d + baseY, parser.b);
            }
            // A cue is cut only when the region lies fully inside the bitmap, so createBitmap gets
            // valid bounds. The long casts keep the sums from overflowing.
            if (baseX >= 0 && baseY >= 0 && region.c > 0 && region.d > 0
                    && (long) baseX + region.c <= parser.g.getWidth()
                    && (long) baseY + region.d <= parser.g.getHeight()) {
                ye0.a cue = new ye0.a();
                cue.b = Bitmap.createBitmap(parser.g, baseX, baseY, region.c, region.d);
                // Position and size are fractions of display.a and display.b, e.g. baseX 72 over a
                // = 719 gives about 0.1.
                float displayWidth = display.a;
                cue.h = baseX / displayWidth;
                cue.i = 0;
                float displayHeight = display.b;
                cue.e = baseY / displayHeight;
                cue.f = 0;
                cue.g = 0;
                cue.l = region.c / displayWidth;
                cue.m = region.d / displayHeight;
                cues.add(cue.a());
            }
            // Clearing after the crop leaves the bitmap transparent for the next region.
            parser.c.drawColor(0, PorterDuff.Mode.CLEAR);
            parser.c.restore();
        }
        return new gw0(Collections.unmodifiableList(cues));
    }
}
