package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public final class BitmapBlur {
    /**
     * Blurs the bitmap in place with RenderScript's intrinsic blur. The radius is cast to float
     * and must be above 0 and at most 25, or the intrinsic throws.
     */
    public static void blurBitmap(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        RenderScript renderScript = null;
        Allocation allocation = null;
        Allocation allocation2 = null;
        ScriptIntrinsicBlur scriptIntrinsicBlur = null;
        try {
            renderScript = RenderScript.create(context);
            renderScript.setMessageHandler(new RenderScript.RSMessageHandler());
            allocation = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
            // The result goes to a second allocation of the same type, then is copied back into
            // the source bitmap.
            allocation2 = Allocation.createTyped(renderScript, allocation.getType());
            // U8_4 expects a four-channel, 8-bit-per-channel bitmap such as ARGB_8888.
            scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            scriptIntrinsicBlur.setInput(allocation);
            scriptIntrinsicBlur.setRadius((float) radius);
            scriptIntrinsicBlur.forEach(allocation2);
            allocation2.copyTo(bitmap);
        } finally {
            // Release whatever was created, on success and on failure alike.
            if (renderScript != null) {
                RenderScript.releaseAllContexts();
            }
            if (allocation != null) {
                allocation.destroy();
            }
            if (allocation2 != null) {
                allocation2.destroy();
            }
            if (scriptIntrinsicBlur != null) {
                scriptIntrinsicBlur.destroy();
            }
        }
    }
}
