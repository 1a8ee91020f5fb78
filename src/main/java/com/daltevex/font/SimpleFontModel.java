/*
 * Wraps an AWT font and converts it to and from a comma-separated text of name, style constant and
 * point size.
 */
package com.daltevex.font;

import java.awt.Font;
import java.util.StringTokenizer;

/**
 * A simple implementation of {@link FontModel}.
 *
 */
public class SimpleFontModel implements FontModel {

    private final Font font;

    public SimpleFontModel(Font font) {
        this.font = font;
    }

    public SimpleFontModel(String fontName) {
        // Expects "name,style,size": "Serif,Font.BOLD,12" gives a 12-point bold Serif. An unknown
        // style falls back to PLAIN, a missing token throws NoSuchElementException and a
        // non-numeric size throws NumberFormatException.
        StringTokenizer st = new StringTokenizer(fontName, ",");
        String name = st.nextToken().trim();
        String style = st.nextToken().trim();
        int styleId = Font.PLAIN;
        if (style.equals("java.awt.Font.PLAIN") || style.equals("Font.PLAIN"))
            styleId = Font.PLAIN;
        else if (style.equals("java.awt.Font.BOLD") || style.equals("Font.BOLD"))
            styleId = Font.BOLD;
        else if (style.equals("java.awt.Font.ITALIC") || style.equals("Font.ITALIC"))
            styleId = Font.ITALIC;
        int size = Integer.valueOf(st.nextToken().trim());
        font = new Font(name, styleId, size);
    }

    public Font getFont() {
        return font;
    }

    public String toString() {
        // Always writes the long constant form. A combined bold-italic style matches neither
        // branch and is written as PLAIN.
        String s;
        if (font.getStyle() == Font.BOLD)
            s = "java.awt.Font.BOLD";
        else if (font.getStyle() == Font.ITALIC)
            s = "java.awt.Font.ITALIC";
        else
            s = "java.awt.Font.PLAIN";
        String value = font.getName() + "," + s + "," + font.getSize();
        return value;
    }

}
