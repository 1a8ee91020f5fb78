/*
 * Supplies clipping helpers for the platform graphics wrappers. A clipped image draw is built as
 * save, clip, draw, restore. A visibility test checks against a remembered rectangle instead of
 * the real clip.
 */
package com.daltevex.treemap.crossplatform;

import com.daltevex.igraphics.CPImage;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Some methods that are not provided by the Graphics.java interface.
 */
public abstract class AbstractTGraphics<Color, Font> implements TGraphics<Color, Font> {

    private Rectangle clipBounds = null;

    @Override
    public boolean drawClippedImage(CPImage img, int x, int y, int w, int h, int width, int height, Rectangle bounds, Shape shape) {
        save();
        clip(shape);
        boolean b = drawImage(img, x, y, w, h);
        restore();
        return b;
    }

    @Override
    public void softClip(Shape shape) {
        // Only rectangular shapes update the remembered bounds; any other shape keeps the previous
        // value. Until a rectangle is given, hitClip treats every region as visible.
        if (shape instanceof Rectangle2D) {
            clipBounds = shape.getBounds();
        }
    }

    @Override
    public boolean hitClip(Rectangle bounds) {
        return (clipBounds == null) || clipBounds.intersects(bounds);
    }

}
