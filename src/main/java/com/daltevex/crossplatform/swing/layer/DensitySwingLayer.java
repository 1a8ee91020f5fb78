/*
 * Builds a density image in four steps. While the drawing draws, a RasterIGraphics subclass counts
 * marks per pixel. The largest count is then found. Each covered pixel gets the palette colour for
 * the pressure of its count against that maximum. The finished image is published through a
 * volatile field and drawn at the fixed offset x, y.
 */
package com.daltevex.crossplatform.swing.layer;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.pressure.Pressure;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Counts how many marks of its drawing cover each pixel, and paints each covered pixel in the
 * palette's colour at the pressure of its count against the largest count; painted at x, y while
 * visible.
 */
public class DensitySwingLayer implements SwingLayer {

    private final IDrawing drawing;
    private final int x;
    private final int y;
    private final boolean visible;
    private final Pressure pressure;
    private final CPCanvas.PaletteProvider paletteProvider;
    private volatile BufferedImage image;

    public DensitySwingLayer(IDrawing drawing, int x, int y, boolean visible, Pressure pressure, CPCanvas.PaletteProvider paletteProvider) {
        this.drawing = drawing;
        this.x = x;
        this.y = y;
        this.visible = visible;
        this.pressure = pressure;
        this.paletteProvider = paletteProvider;
    }

    @Override
    public void prepare(final int width, final int height) {
        if (width <= 0 || height <= 0) {
            image = null;
            return;
        }
        final int[] counts = new int[width * height];
        drawing.draw(new RasterIGraphics(width, height) {
            @Override
            protected void mark(int px, int py, Color color) {
                // Row-major index: with width 4, the pixel at px=1, py=2 is index 9, and the fill
                // loop recovers it as 9 % 4 = 1 and 9 / 4 = 2.
                counts[py * width + px]++;
            }
        }, width, height);
        // max stays 0 only when no pixel is covered, and then the fill loop sets nothing.
        int max = 0;
        for (int count : counts) {
            max = Math.max(max, count);
        }
        final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < counts.length; i++) {
            // Uncovered pixels are skipped and keep the zero value of a new TYPE_INT_ARGB image,
            // which is fully transparent.
            if (counts[i] > 0) {
                final CPColor<Color> color = paletteProvider.getPalette().getColor(pressure.getPressure(counts[i], max));
                image.setRGB(i % width, i / width, color.getRGB());
            }
        }
        this.image = image;
    }

    @Override
    public void render(Graphics2D g) {
        final BufferedImage image = this.image;
        if (visible && image != null) {
            // Drawn at the offset given to the constructor rather than at the origin.
            g.drawImage(image, x, y, null);
        }
    }
}
