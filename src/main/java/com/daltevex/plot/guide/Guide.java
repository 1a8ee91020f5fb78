package com.daltevex.plot.guide;

import com.daltevex.igraphics.IGraphics;

import java.awt.Dimension;

/**
 * The guide of an axis: draws its grid lines across a view of the given size.
 */
public interface Guide<C, Color, Font> {

    void drawGrid(IGraphics<Color, Font> g, Dimension size);
}
