/*
 * A colour map whose palette can be replaced and whose changes go to registered listeners.
 */
package com.daltevex.colormap;

import com.daltevex.palette.Palette;

public interface MutableColorMap<Color> extends ColorMap<Color> {

    Palette<Color> getPalette();

    void setPalette(Palette<Color> palette);

    void addColorMapListener(ColorMapListener listener);

    void removeColorMapListener(ColorMapListener listener);
}
