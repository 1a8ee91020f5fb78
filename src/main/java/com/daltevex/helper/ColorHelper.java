package com.daltevex.helper;

import java.awt.Color;

/**
 * Colour helpers.
 */
public class ColorHelper {

    private ColorHelper() {
    }

    /**
     * Parses an HTML colour: "#RRGGBB", or "#RRGGBBAA" with alpha, in hexadecimal digits; the "#"
     * may be left out.
     *
     * @throws NumberFormatException if the text is no such colour
     */
    public static Color parseHTMLColor(String text) {
        final String hex = text.startsWith("#") ? text.substring(1) : text;
        if (hex.length() != 6 && hex.length() != 8) {
            throw new NumberFormatException("Not an HTML color: " + text);
        }
        final int[] components = new int[hex.length() / 2];
        for (int i = 0; i < components.length; i++) {
            final int high = Character.digit(hex.charAt(2 * i), 16);
            final int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new NumberFormatException("Not an HTML color: " + text);
            }
            components[i] = high * 16 + low;
        }
        return new Color(components[0], components[1], components[2],
                components.length == 4 ? components[3] : 255);
    }
}
