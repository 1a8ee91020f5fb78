/*
 * Wraps an AWT Font as a CPFont, where each derive method returns a new wrapper around a derived
 * font and leaves this one as it is; equality and hash code follow the wrapped font.
 */
package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.CPFont;

import java.awt.Font;

/**
 * CPFont over an AWT font.
 */
public class SwingFont implements CPFont<Font> {

    private final Font nativeFont;

    public SwingFont(Font nativeFont) {
        this.nativeFont = nativeFont;
    }

    public double getSize2D() {
        return nativeFont.getSize2D();
    }

    public CPFont<Font> deriveFontSize(double size) {
        // The size is narrowed to float because deriveFont(float) sets the size, while
        // deriveFont(int) would set the style.
        return new SwingFont(nativeFont.deriveFont((float) size));
    }

    /**
     * Keeps the italic style.
     */
    public CPFont<Font> deriveFontWeight(Weight weight) {
        // Only the italic bit of the current style is kept, so a bold italic font given a non-bold
        // weight becomes plain italic.
        final int style = (nativeFont.getStyle() & Font.ITALIC) | (weight == Weight.BOLD ? Font.BOLD : Font.PLAIN);
        return new SwingFont(nativeFont.deriveFont(style));
    }

    public Font getNativeFont() {
        return nativeFont;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SwingFont && nativeFont.equals(((SwingFont) o).nativeFont);
    }

    @Override
    public int hashCode() {
        return nativeFont.hashCode();
    }

    @Override
    public String toString() {
        return "SwingFont{" + nativeFont + '}';
    }
}
