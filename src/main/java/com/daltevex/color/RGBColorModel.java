package com.daltevex.color;

import java.awt.Color;

/**
 * A colour written as "r,g,b" with components 0..255.
 */
public class RGBColorModel {
    private final Color color;

    public RGBColorModel(String rgb) {
        // Parts are trimmed, so "10, 20, 30" also parses. Parts after the third are ignored.
        final String[] parts = rgb.split(",");
        color = new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
    }

    public Color getColor() {
        return color;
    }
}
