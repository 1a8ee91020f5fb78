/*
 * Rasterises rectangles for a subclass. fill and draw turn the shape's bounds into integer pixel
 * ranges, clip them to width by height, and pass each pixel with the current colour to mark. They
 * then forward the same call to a SwingIGraphics that has no Graphics, for the callbacks. The
 * colour starts black and changes only through setColor.
 */
package com.daltevex.crossplatform.swing.layer;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.ICallback;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.swing.SwingIGraphics;

import java.awt.Color;
import java.awt.Font;

/**
 * An IGraphics that hands every pixel a fill or draw covers, with the current colour, to mark:
 * a fill covers the pixels whose centres lie inside, a draw the one-pixel outline. Hits call back
 * as in SwingIGraphics.
 */
abstract class RasterIGraphics implements IGraphics<Color, Font> {

    /**
     * Built with a null Graphics; this class calls only fill and draw on it, after the pixels are
     * marked.
     */
    private final SwingIGraphics hits = new SwingIGraphics(null);
    protected final int width;
    protected final int height;
    private Color color = Color.black;

    RasterIGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    protected abstract void mark(int x, int y, Color color);

    @Override
    public void setColor(CPColor<Color> color) {
        this.color = color.getNativeColor();
    }

    @Override
    public <T> void fill(Rectangle2D shape, Point point, T row, ICallback<T> callback) {
        // A pixel is covered when its centre x+0.5 lies in [min, max), and ceil(v - 0.5) is the
        // first pixel whose centre is at or past v. For minX 1.2 and maxX 3.7, x0 = ceil(0.7) = 1
        // and x1 = ceil(3.2) = 4, so pixels 1 to 3 are marked.
        final int x0 = (int) Math.ceil(shape.getMinX() - 0.5);
        final int x1 = (int) Math.ceil(shape.getMaxX() - 0.5);
        final int y0 = (int) Math.ceil(shape.getMinY() - 0.5);
        final int y1 = (int) Math.ceil(shape.getMaxY() - 0.5);
        // The loop bounds clip to the raster, so parts off the canvas are skipped, and an empty or
        // inverted range marks nothing.
        for (int y = Math.max(y0, 0); y < Math.min(y1, height); y++) {
            for (int x = Math.max(x0, 0); x < Math.min(x1, width); x++) {
                mark(x, y, color);
            }
        }
        hits.fill(shape, point, row, callback);
    }

    @Override
    public <T> void draw(Rectangle2D shape, Point point, T row, ICallback<T> callback) {
        // The outline runs through the pixels that contain the edges: floor maps x from 2.0 to 9.8
        // to pixels 2 to 9 inclusive, so a zero-width shape still marks one column.
        final int x0 = (int) Math.floor(shape.getMinX());
        final int x1 = (int) Math.floor(shape.getMaxX());
        final int y0 = (int) Math.floor(shape.getMinY());
        final int y1 = (int) Math.floor(shape.getMaxY());
        // The top and bottom rows span the full width, and the side loop below runs from y0+1 to
        // y1-1, so corners are marked once. The y1 != y0 and x1 != x0 checks keep a one-row or
        // one-column outline from marking its pixels twice.
        for (int x = x0; x <= x1; x++) {
            markInside(x, y0);
            if (y1 != y0) {
                markInside(x, y1);
            }
        }
        for (int y = y0 + 1; y < y1; y++) {
            markInside(x0, y);
            if (x1 != x0) {
                markInside(x1, y);
            }
        }
        hits.draw(shape, point, row, callback);
    }

    /**
     * Clips single pixels, since the outline coordinates are not bounded the way the fill loops
     * are.
     */
    private void markInside(int x, int y) {
        if (x >= 0 && y >= 0 && x < width && y < height) {
            mark(x, y, color);
        }
    }
}
