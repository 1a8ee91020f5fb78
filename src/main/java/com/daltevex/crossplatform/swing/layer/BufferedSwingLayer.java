/*
 * Renders its drawing into an ARGB image the size of the canvas on each prepare. On each render it
 * copies that image at the origin, through the given composite if there is one. prepare and render
 * may run on different threads, so the image field is volatile and is replaced only after drawing
 * has finished.
 */
package com.daltevex.crossplatform.swing.layer;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.swing.SwingIGraphics;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Draws its drawing into an image when prepared, in the given colour if any, and paints the image
 * with the given composite (none: plain) while visible.
 */
public class BufferedSwingLayer implements SwingLayer {

    private final IDrawing drawing;
    private final boolean visible;
    private final CPColor<Color> color;
    private final Composite composite;
    private volatile BufferedImage image;

    public BufferedSwingLayer(IDrawing drawing, boolean visible) {
        this(drawing, visible, null, null);
    }

    public BufferedSwingLayer(IDrawing drawing, boolean visible, CPColor<Color> color, Composite composite) {
        this.drawing = drawing;
        this.visible = visible;
        this.color = color;
        this.composite = composite;
    }

    @Override
    public void prepare(int width, int height) {
        // A non-positive size clears the image, so render paints nothing until a later prepare
        // with a real size.
        if (width <= 0 || height <= 0) {
            image = null;
            return;
        }
        final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g = image.createGraphics();
        try {
            final SwingIGraphics ig = new SwingIGraphics(g);
            if (color != null) {
                // Setting the colour before draw makes it the starting colour, though the drawing
                // may still change it.
                ig.setColor(color);
            }
            drawing.draw(ig, width, height);
        } finally {
            // Released in finally so the Graphics2D is freed even if draw throws; in that case the
            // field keeps its previous image.
            g.dispose();
        }
        this.image = image;
    }

    @Override
    public void render(Graphics2D g) {
        // Read once into a local, so the null test and drawImage use the same image even if
        // prepare replaces it in the meantime.
        final BufferedImage image = this.image;
        if (visible && image != null) {
            final Composite old = g.getComposite();
            if (composite != null) {
                g.setComposite(composite);
            }
            g.drawImage(image, 0, 0, null);
            // Restoring the old composite keeps it from affecting whatever paints after this
            // layer.
            g.setComposite(old);
        }
    }
}
