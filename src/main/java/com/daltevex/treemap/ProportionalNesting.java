/*
 * Shrinks the rectangle of each non-root node inward by a border given as a percentage, so a child
 * sits inside its parent's frame. The rule used is fixed by a static field set to
 * EqualBorderWidth. The root node and shapes other than Rectangle2D come back unchanged, and
 * getType reports the fixed rule.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Nesting implementation that preserves the same proportions.
 *
 */
class ProportionalNesting<N, Row, Column, Color, Font> extends AbstractNesting<N, Row, Column, Color, Font> {

    public enum Type {
        Raw,
        KeepAspectRatio,
        EqualBorderWidth
    }

    /**
     * The switch in subtract reads only this constant, so the Raw and KeepAspectRatio branches run
     * only if it is changed here.
     */
    private final static Type type = Type.EqualBorderWidth;

    @Override
    public Shape subtract(TreeMapModel<N, Row, Column, Color, Font> model, Shape shape, N node, double percentBorderWidth) {
        if (!model.isRoot(node)) {
            if (shape instanceof Rectangle2D) {
                Rectangle2D rectangle = (Rectangle2D)shape;
                // A percentBorderWidth of 10 gives a border fraction of 0.1.
                double border = percentBorderWidth/100;
                switch (type) {
                    case Raw:
                        // Inner rectangle of the same form (same proportions)
                        double x = rectangle.getX()+ rectangle.getWidth()*border;
                        double y = rectangle.getY()+ rectangle.getHeight()*border;
                        // Each side moves in by the border fraction of its own dimension, so
                        // 100x50 with 0.1 becomes 80x40, offset by 10 and 5.
                        double w = rectangle.getWidth() * (1-2*border);
                        double h = rectangle.getHeight() * (1-2*border);
                        return new Rectangle2D.Double(x, y, w, h);
                    case KeepAspectRatio:
                        // Centered inner rectangle of the same form, with the area reduced by the border proportion
                        double A = rectangle.getWidth()*rectangle.getHeight();
                        // Removing the border fraction from the area and scaling both sides by
                        // sqrt(B/A) keeps the proportions: 100x50 with 0.1 gives A=5000, B=4500
                        // and about 94.9x47.4, centred.
                        double B = A*(1-border);
                        double width = rectangle.getWidth()*Math.sqrt(B/A);
                        double height = rectangle.getHeight()*Math.sqrt(B/A);
                        double x2 = rectangle.getX()+(rectangle.getWidth() - width)/2;
                        double y2 = rectangle.getY()+(rectangle.getHeight() - height)/2;
                        Rectangle2D.Double badly = new Rectangle2D.Double(x2, y2, width, height);
                        assert Math.round(((double) badly.getWidth() * (double) badly.getHeight())) == Math.round((double) B) :((double) badly.getWidth() * (double) badly.getHeight())+"!="+(double) B;
                        return badly;
                    case EqualBorderWidth:
                        // The most natural nesting
                        A = rectangle.getWidth()*rectangle.getHeight();
                        B = A*(1-border);
                        w = rectangle.getWidth();
                        h = rectangle.getHeight();
                        // Solves (w-2bw)(h-2bw)=B for one inset on all sides, taking the smaller
                        // root of 4bw²-2(w+h)bw+(A-B)=0; for 100x50 with 0.1, bw is about 1.705,
                        // giving about 96.6x46.6, which is about 4500.
                        double bw = (-Math.sqrt(4*B + h*h - 2*h*w + w*w) + h + w)/4;
                        Rectangle2D.Double nicely = new Rectangle2D.Double(rectangle.getX()+bw, rectangle.getY()+bw, rectangle.getWidth() - 2*bw, rectangle.getHeight() - 2*bw);
                        // Runs only with assertions enabled and compares the rounded inner area
                        // with B.
                        assert Math.round(nicely.getWidth()*nicely.getHeight()) == Math.round(B) : nicely.getWidth()*nicely.getHeight()+"!="+B;
                        return nicely;
                }
            }
        }
        // The same object is returned, not a copy.
        return shape;
    }

    public static Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Proportional";
    }
}
