package com.daltevex.crossplatform.swing.layer;

import com.daltevex.igraphics.IDrawing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Paints each pixel in the average colour of the marks of its drawing that cover it, so many
 * overlapping marks show their mean rather than the last one drawn; painted while visible.
 */
public class AveragingSwingLayer implements SwingLayer {

    private final IDrawing drawing;
    private final boolean visible;
    private volatile BufferedImage image;

    public AveragingSwingLayer(IDrawing drawing, boolean visible) {
        this.drawing = drawing;
        this.visible = visible;
    }

    @Override
    public void prepare(final int width, final int height) {
        if (width <= 0 || height <= 0) {
            image = null;
            return;
        }
        final int[] counts = new int[width * height];
        // Sums of alpha, red, green and blue, four per pixel.
        final long[] sums = new long[4 * width * height];
        drawing.draw(new RasterIGraphics(width, height) {
            @Override
            protected void mark(int px, int py, Color color) {
                final int i = py * width + px;
                counts[i]++;
                sums[4 * i] += color.getAlpha();
                sums[4 * i + 1] += color.getRed();
                sums[4 * i + 2] += color.getGreen();
                sums[4 * i + 3] += color.getBlue();
            }
        }, width, height);
        final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < counts.length; i++) {
            final int n = counts[i];
            if (n > 0) {
                final int a = (int) (sums[4 * i] / n);
                final int r = (int) (sums[4 * i + 1] / n);
                final int g = (int) (sums[4 * i + 2] / n);
                final int b = (int) (sums[4 * i + 3] / n);
                image.setRGB(i % width, i / width, (a << 24) | (r << 16) | (g << 8) | b);
            }
        }
        this.image = image;
    }

    @Override
    public void render(Graphics2D g) {
        final BufferedImage image = this.image;
        if (visible && image != null) {
            g.drawImage(image, 0, 0, null);
        }
    }
}
