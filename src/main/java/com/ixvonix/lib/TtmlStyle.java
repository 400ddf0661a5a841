package com.ixvonix.lib;

import android.text.Layout;

import androidx.annotation.Nullable;

/**
 * Fields set to -1, null, false or Float.MAX_VALUE count as unset, which lets inheritFrom tell
 * what to take from a parent style.
 */
public final class TtmlStyle {

    @Nullable
    public String fontFamily;

    public int fontColor;

    public boolean hasFontColor;

    public int backgroundColor;

    public boolean hasBackgroundColor;

    public float fontSize;

    @Nullable
    public String id;

    @Nullable
    public Layout.Alignment textAlign;

    @Nullable
    public Layout.Alignment multiRowAlign;

    @Nullable
    public TextEmphasis textEmphasis;

    public int linethrough = -1;

    public int underline = -1;

    public int bold = -1;

    public int italic = -1;

    public int fontSizeUnit = -1;

    public int rubyType = -1;

    public int rubyPosition = -1;

    public int textCombine = -1;

    public float shearPercentage = Float.MAX_VALUE;

    // Copies every value that is still unset here from the given style.
    public final void inheritFrom(@Nullable TtmlStyle ttmlStyle) {
        // A null parent leaves this style unchanged.
        if (ttmlStyle != null) {
            // fontColor has no sentinel. The flag hasFontColor marks it as set, and it is copied
            // only when the parent has set it.
            if (!this.hasFontColor && ttmlStyle.hasFontColor) {
                this.fontColor = ttmlStyle.fontColor;
                this.hasFontColor = true;
            }
            if (this.bold == -1) {
                this.bold = ttmlStyle.bold;
            }
            if (this.italic == -1) {
                this.italic = ttmlStyle.italic;
            }
            if (this.fontFamily == null) {
                String fontFamily = ttmlStyle.fontFamily;
                if (fontFamily != null) {
                    this.fontFamily = fontFamily;
                }
            }
            if (this.linethrough == -1) {
                this.linethrough = ttmlStyle.linethrough;
            }
            if (this.underline == -1) {
                this.underline = ttmlStyle.underline;
            }
            if (this.rubyPosition == -1) {
                this.rubyPosition = ttmlStyle.rubyPosition;
            }
            if (this.textAlign == null) {
                Layout.Alignment textAlign = ttmlStyle.textAlign;
                if (textAlign != null) {
                    this.textAlign = textAlign;
                }
            }
            if (this.multiRowAlign == null) {
                Layout.Alignment multiRowAlign = ttmlStyle.multiRowAlign;
                if (multiRowAlign != null) {
                    this.multiRowAlign = multiRowAlign;
                }
            }
            if (this.textCombine == -1) {
                this.textCombine = ttmlStyle.textCombine;
            }
            // fontSize travels with fontSizeUnit. It is taken only when fontSizeUnit is unset here,
            // even if the parent's fontSizeUnit is also -1.
            if (this.fontSizeUnit == -1) {
                this.fontSizeUnit = ttmlStyle.fontSizeUnit;
                this.fontSize = ttmlStyle.fontSize;
            }
            if (this.textEmphasis == null) {
                this.textEmphasis = ttmlStyle.textEmphasis;
            }
            // Float.MAX_VALUE is the unset marker for shearPercentage.
            if (this.shearPercentage == Float.MAX_VALUE) {
                this.shearPercentage = ttmlStyle.shearPercentage;
            }
            // backgroundColor is paired with the flag hasBackgroundColor in the same way fontColor
            // is paired with hasFontColor.
            if (!this.hasBackgroundColor && ttmlStyle.hasBackgroundColor) {
                this.backgroundColor = ttmlStyle.backgroundColor;
                this.hasBackgroundColor = true;
            }
            if (this.rubyType == -1) {
                int rubyType = ttmlStyle.rubyType;
                if (rubyType != -1) {
                    this.rubyType = rubyType;
                }
            }
        }
    }
}
