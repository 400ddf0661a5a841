/*
 * Robolectric tests of library code, run with native graphics so bitmaps hold real pixels. They
 * cover a DVB subtitle decoder fed hand-built segments, a RenderScript blur run through two
 * shadows defined here, an elevation overlay on Material themes, a floating action button hidden
 * toward a bottom app bar, and the rotate action of the image cropping screen. The two shadows
 * share one static map from allocation to bitmap. The allocation shadow fills it when a bitmap
 * becomes an allocation, and the kernel shadow reads its input from it and puts its result back
 * under the output allocation. copyTo then draws from the map into the caller's bitmap.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.Type;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryFragmentsTest {

    /**
     * The application wrapped in the given theme, so Material views and attributes resolve against
     * that theme.
     */
    private static Context themed(int theme) {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme);
    }

    /**
     * Writes one subtitle segment: sync byte 0x0F, the segment type, page id 1 in two bytes, the
     * payload length as two big-endian bytes, then the payload; a 10-byte payload, for example,
     * gets length bytes 0 and 10.
     */
    private static void segment(ByteArrayOutputStream out, int type, int... data) {
        int[] header = {0x0F, type, 0, 1, data.length >> 8, data.length & 0xFF};
        for (int b : header) out.write(b);
        for (int b : data) out.write(b);
    }

    /**
     * The region sits at (100, 50) and its object at (1, 0), so of the region's six columns only 1
     * through 4 hold the grey code. Columns 0 and 5 stay transparent in both rows, since the
     * bottom field repeats the top.
     */
    @Test
    public void dvbDecoderDrawsRegionObjectAsCue() {
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        // Page 1: region 0 at (100, 50), page state 2 (a new page).
        segment(s, 0x10, 5, 0x08, 0, 0, 0, 100, 0, 50);
        // Region 0: 6 x 2, depth 4 bits, CLUT 0, object 0 at (1, 0).
        segment(s, 0x11, 0, 0, 0, 6, 0, 2, 0x48, 0, 0, 0, 0, 0, 0, 1, 0, 0);
        // CLUT 0: 4-bit entry 1 is full-range Y 128, Cr 128, Cb 128, opaque: grey.
        segment(s, 0x12, 0, 0, 1, 0x41, 128, 128, 128, 0);
        // Object 0: four pixels of code 1, end of string, end of line; bottom field repeats it.
        segment(s, 0x13, 0, 0, 0, 0, 5, 0, 0, 0x11, 0x11, 0x11, 0x00, 0xF0);
        // Type 0x14 is the display definition; its extent is the frame that position, line, size
        // and bitmapHeight are divided by below.
        segment(s, 0x14, 0, 0x02, 0xCF, 0x02, 0x3F);
        DvbDecoder decoder = new DvbDecoder(List.of(new byte[] {0, 1, 0, 2}));
        byte[] data = s.toByteArray();
        List<Cue> cues = decoder.decode(data, data.length, false).getCues(0);

        assertEquals(1, cues.size());
        Cue cue = cues.get(0);
        assertEquals(6, cue.bitmap.getWidth());
        assertEquals(2, cue.bitmap.getHeight());
        // Position and line are the region's offset over the display extent, and size and
        // bitmapHeight are its 6 x 2 size over the same extent.
        assertEquals(100 / 719f, cue.position, 1e-6);
        assertEquals(50 / 575f, cue.line, 1e-6);
        assertEquals(6 / 719f, cue.size, 1e-6);
        assertEquals(2 / 575f, cue.bitmapHeight, 1e-6);
        for (int y = 0; y < 2; y++) {
            assertEquals(Color.TRANSPARENT, cue.bitmap.getPixel(0, y));
            assertEquals(Color.rgb(128, 128, 128), cue.bitmap.getPixel(1, y));
            assertEquals(Color.rgb(128, 128, 128), cue.bitmap.getPixel(4, y));
            assertEquals(Color.TRANSPARENT, cue.bitmap.getPixel(5, y));
        }
        // An empty buffer yields no cues.
        assertTrue(new DvbDecoder(List.of(new byte[] {0, 1, 0, 2})).decode(new byte[0], 0, false).getCues(0).isEmpty());
    }

    /**
     * The blur kernel that Robolectric's RenderScript lacks: the script's output allocation gets the
     * mean of each input pixel's 3x3 neighbourhood.
     */
    @Implements(ScriptIntrinsicBlur.class)
    public static class ShadowBlurKernel {
        /**
         * The script under test; its input allocation is read from the private mInput field that
         * setInput fills.
         */
        @RealObject ScriptIntrinsicBlur script;

        @Implementation
        protected void forEach(Allocation out) {
            // The input bitmap is the one the allocation shadow stored; the radius is never read
            // here, so every accepted radius blurs over the same 3x3 window.
            Bitmap in = ShadowBlurAllocation.contents.get((Allocation) ReflectionHelpers.getField(script, "mInput"));
            int w = in.getWidth(), h = in.getHeight();
            Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // Walks pixels by linear index, with row i / w and column i % w; the window is clamped
            // at the bitmap's edges.
            for (int i = 0; i < w * h; i++) {
                int[] sum = new int[4];
                for (int y = Math.max(0, i / w - 1); y <= Math.min(h - 1, i / w + 1); y++) {
                    for (int x = Math.max(0, i % w - 1); x <= Math.min(w - 1, i % w + 1); x++) {
                        // Channel c is the byte at bit 8 * c, which for ARGB_8888 ints means blue,
                        // green, red, then alpha as c runs from 0 to 3.
                        for (int c = 0; c < 4; c++) sum[c] += (in.getPixel(x, y) >>> (8 * c)) & 0xff;
                    }
                }
                int mean = 0;
                // Each channel sum is divided by 9. For one white pixel among black ones, every
                // cell whose window holds it gets 255 / 9 = 28 in red, green and blue, while alpha
                // stays 9 * 255 / 9 = 255.
                for (int c = 0; c < 4; c++) mean |= (sum[c] / 9) << (8 * c);
                blurred.setPixel(i % w, i / w, mean);
            }
            ShadowBlurAllocation.contents.put(out, blurred);
        }
    }

    /** Keeps the pixels an allocation is made from or given by the kernel, and copies them out. */
    @Implements(Allocation.class)
    public static class ShadowBlurAllocation {
        static final Map<Allocation, Bitmap> contents = new HashMap<>();
        @RealObject Allocation allocation;

        @Implementation
        protected static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, Allocation.MipmapControl mips, int usage) {
            // An allocation of the bitmap's size with four unsigned bytes per cell, while the
            // pixels themselves live in the map.
            Allocation made = Allocation.createTyped(rs, Type.createXY(rs, Element.U8_4(rs), bitmap.getWidth(), bitmap.getHeight()));
            // A copy, so later changes to the caller's bitmap, including the copy back into it,
            // leave the stored input as it was.
            contents.put(made, bitmap.copy(Bitmap.Config.ARGB_8888, false));
            return made;
        }

        @Implementation
        protected void copyTo(Bitmap bitmap) {
            Bitmap pixels = contents.get(allocation);
            // An allocation with nothing stored leaves the bitmap untouched; with no paint the
            // stored pixels are drawn over the target, which for an opaque result replaces them.
            if (pixels != null) new Canvas(bitmap).drawBitmap(pixels, 0, 0, null);
        }
    }

    @Test
    @Config(shadows = {ShadowBlurKernel.class, ShadowBlurAllocation.class})
    public void bitmapBlurRunsThroughRenderScriptAndChecksRadius() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        bitmap.setPixel(4, 4, Color.WHITE);
        Context context = RuntimeEnvironment.getApplication();
        // Blurs in place: the copy back writes the 3x3 mean over the original bitmap.
        BitmapBlur.blurBitmap(context, bitmap, 10);
        // (4, 4) is the white pixel and its window holds one white, so each colour channel is 255
        // / 9 = 28; (5, 5) also has (4, 4) in its window and gets the same value.
        assertEquals(Color.rgb(28, 28, 28), bitmap.getPixel(4, 4));
        assertEquals(bitmap.getPixel(4, 4), bitmap.getPixel(5, 5));
        // The platform's blur script accepts radii only up to 25, so 26 is refused before the
        // kernel runs.
        assertThrows(RSIllegalArgumentException.class, () -> BitmapBlur.blurBitmap(context, bitmap, 26));
    }

    @Test
    public void elevationOverlayTintsOnlyTheSurfaceColorOfADarkTheme() {
        ElevationOverlayProvider dark = new ElevationOverlayProvider(themed(R.style.Theme_MaterialComponents));
        // 8 dp in pixels, through the provider's density.
        float elevation = 8 * dark.displayDensity;
        int tinted = dark.compositeOverlay(elevation, dark.surfaceColor);
        assertNotEquals(dark.surfaceColor, tinted);
        // On the dark theme the overlay lightens the surface colour, so red rises; any other
        // colour comes back unchanged.
        assertTrue(Color.red(tinted) > Color.red(dark.surfaceColor));
        assertEquals(Color.BLUE, dark.compositeOverlay(elevation, Color.BLUE));

        ElevationOverlayProvider light = new ElevationOverlayProvider(themed(R.style.Theme_MaterialComponents_Light));
        // The light theme leaves even the surface colour as it is.
        assertEquals(light.surfaceColor, light.compositeOverlay(elevation, light.surfaceColor));
    }

    @Test
    public void hiddenFabMovesToTheBarEndAndShowsAgain() {
        Context context = themed(R.style.Theme_MaterialComponents_Light);
        BottomAppBar bar = new BottomAppBar(context);
        // Measured to exactly 400 by 56, so the end position below comes from a known width.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY));
        FloatingActionButton fab = new FloatingActionButton(context);
        fab.hide(new BottomAppBarTranslationListener(bar, BottomAppBar.FAB_ALIGNMENT_MODE_END));
        int endOffset = context.getResources().getDimensionPixelOffset(R.dimen.mtrl_bottomappbar_fabOffsetEndMode);
        // In end mode the button is moved 400 / 2 minus the end-mode offset dimension along x.
        assertEquals(200 - endOffset, fab.getTranslationX(), 0);
        // After hide, the listener shows the button again at that position.
        assertEquals(View.VISIBLE, fab.getVisibility());
    }

    @Test
    public void rotateButtonTurnsTheCropImageAndRefitsIt() {
        UCropActivity activity = Robolectric.buildActivity(UCropActivity.class).setup().get();
        // A 200 x 100 bitmap laid out in a frame of the same size, so fitting it needs no scaling
        // before the turn.
        activity.n.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        activity.n.layout(0, 0, 200, 100);
        ((ViewGroup) activity.n.getParent()).getChildAt(1).performClick();
        // Turned a quarter round the frame's centre, then doubled so that it covers 200 x 100 again.
        RectF image = new RectF(0, 0, 200, 100);
        activity.n.getImageMatrix().mapRect(image);
        // Worked example: a quarter turn about the centre (100, 50) makes the 200 x 100 box 100 x
        // 200, spanning x 50 to 150 and y -50 to 150. Doubling about the same centre then gives x
        // 0 to 200 and y -150 to 250.
        assertEquals(new RectF(0, -150, 200, 250), image);
        float[] corner = {0, 0};
        // The corner (0, 0) goes to (150, -50) after the turn and to (200, -150) after doubling,
        // which shows the turn is clockwise.
        activity.n.getImageMatrix().mapPoints(corner);
        assertEquals(200, corner[0], 1e-3);
        assertEquals(-150, corner[1], 1e-3);
    }
}
