package com.daltevex.palette;

import com.daltevex.igraphics.CPColor;

/**
 * A row of colours, read by index or as a ramp over 0..1.
 */
public interface Palette<Color> {

    int getColorCount();

    CPColor<Color> getColorAt(int index);

    /**
     * The colour at fraction 0..1 of the ramp, blended between the two nearest colours.
     */
    CPColor<Color> getColor(double fraction);

    void addPaletteListener(PaletteListener listener);

    void removePaletteListener(PaletteListener listener);
}
