package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.ICallback;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Rectangle2D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * IGraphics over a Graphics2D. The context may be null: then nothing is painted and the calls only
 * test the point against the shapes.
 */
public class SwingIGraphics implements IGraphics<Color, Font> {

    private final Graphics2D context;

    public SwingIGraphics(Graphics2D context) {
        this.context = context;
    }

    /**
     * The Graphics2D painted on, or null while only hits are tested.
     */
    public Graphics2D getContext() {
        return context;
    }

    @Override
    public void setColor(CPColor<Color> color) {
        if (context != null) {
            context.setColor(color.getNativeColor());
        }
    }

    @Override
    public <T> void fill(Rectangle2D shape, Point point, T row, ICallback<T> callback) {
        final Shape s = toShape(shape);
        if (context != null) {
            context.fill(s);
        }
        if (point != null && callback != null && s.contains(point.getX(), point.getY())) {
            callback.callingBack(row);
        }
    }

    /**
     * The outline is hit where the stroke paints it.
     */
    @Override
    public <T> void draw(Rectangle2D shape, Point point, T row, ICallback<T> callback) {
        final Shape s = toShape(shape);
        if (context != null) {
            context.draw(s);
        }
        if (point != null && callback != null) {
            final Stroke stroke = context != null ? context.getStroke() : new BasicStroke();
            if (stroke.createStrokedShape(s).contains(point.getX(), point.getY())) {
                callback.callingBack(row);
            }
        }
    }

    private static Shape toShape(Rectangle2D r) {
        return new java.awt.geom.Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }
}
