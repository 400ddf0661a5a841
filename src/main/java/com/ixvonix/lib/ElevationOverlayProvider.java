/*
 * Reads the elevation overlay settings and the surface color from the context's theme once, then
 * tints a color toward the overlay color by an amount that grows with elevation. Only colors that
 * match the theme's surface color are tinted, and only when the overlay attribute is enabled.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public final class ElevationOverlayProvider {
    /**
     * True only when elevationOverlayEnabled resolves to a boolean that is true. A missing or
     * non-boolean value leaves it false.
     */
    public final boolean enabled;
    public final int overlayColor;
    public final int surfaceColor;
    public final float displayDensity;

    public ElevationOverlayProvider(@NonNull Context context) {
        boolean isEnabled = false;
        TypedValue enabledValue = MaterialAttributes.resolve(context, R.attr.elevationOverlayEnabled);
        if (enabledValue != null && enabledValue.type == TypedValue.TYPE_INT_BOOLEAN && enabledValue.data != 0) {
            isEnabled = true;
        }
        this.enabled = isEnabled;
        TypedValue overlayColorValue = MaterialAttributes.resolve(context, R.attr.elevationOverlayColor);
        // A color attribute that does not resolve falls back to 0.
        this.overlayColor = overlayColorValue != null ? overlayColorValue.data : 0;
        TypedValue surfaceColorValue = MaterialAttributes.resolve(context, R.attr.colorSurface);
        this.surfaceColor = surfaceColorValue != null ? surfaceColorValue.data : 0;
        this.displayDensity = context.getResources().getDisplayMetrics().density;
    }

    @ColorInt
    public final int compositeOverlay(float elevation, @ColorInt int color) {
        // The color is compared with its alpha forced to 255, so a translucent input of the
        // surface color still matches. All other colors are returned unchanged.
        if (!this.enabled || ColorUtils.setAlphaComponent(color, 255) != this.surfaceColor) {
            return color;
        }
        float fraction = 0.0f;
        if (!(this.displayDensity <= 0.0f) && !(elevation <= 0.0f)) {
            // The overlay fraction is (4.5 * ln(1 + elevation / density) + 2) / 100, capped at 1. For
            // elevation equal to the density this is about 0.051. A zero elevation or density gives 0.
            fraction = Math.min(((((float) Math.log1p(elevation / this.displayDensity)) * 4.5f) + 2.0f) / 100.0f, 1.0f);
        }
        int alpha = Color.alpha(color);
        // The input color's own alpha is put back after the layering.
        return ColorUtils.setAlphaComponent(MaterialColors.layer(ColorUtils.setAlphaComponent(color, 255), this.overlayColor, fraction), alpha);
    }
}
