/*
 * Blurs a bitmap in place with RenderScript's intrinsic blur. The bitmap is wrapped in an input
 * allocation, the blur writes into a second allocation of the same type, and the result is copied
 * back over the original pixels.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public final class BitmapBlur {
    public static void blurBitmap(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        RenderScript renderScript = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur scriptIntrinsicBlur = null;
        try {
            renderScript = RenderScript.create(context);
            renderScript.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            output = Allocation.createTyped(renderScript, input.getType());
            // U8_4 means four 8-bit channels per pixel, which fits a 32-bit ARGB bitmap.
            scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            scriptIntrinsicBlur.setInput(input);
            // The intrinsic accepts radii above 0 and up to 25; setRadius rejects other values.
            scriptIntrinsicBlur.setRadius((float) radius);
            scriptIntrinsicBlur.forEach(output);
            // The blur wrote only to output, so without this copy the bitmap would stay unchanged.
            output.copyTo(bitmap);
        } finally {
            // Release whatever was created, on success and on failure alike.
            if (renderScript != null) {
                RenderScript.releaseAllContexts();
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (scriptIntrinsicBlur != null) {
                scriptIntrinsicBlur.destroy();
            }
        }
    }
}
