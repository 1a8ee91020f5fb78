package com.daltevex.treemap;

import java.awt.geom.Rectangle2D;

/**
 * A translation that keeps rectangles rectangles, so a transformed Rectangle2D is again a
 * Rectangle2D.
 */
public class RectangularTransform {

    private double translateX;
    private double translateY;

    public void translate(int dx, int dy) {
        translateX += dx;
        translateY += dy;
    }

    public Rectangle2D transform(Rectangle2D rectangle) {
        return new Rectangle2D.Double(rectangle.getX() + translateX, rectangle.getY() + translateY, rectangle.getWidth(), rectangle.getHeight());
    }
}
