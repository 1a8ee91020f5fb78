/*
 * Lays out sibling nodes as pie slices inside the largest centered square of the parent's bounds.
 * Each slice's angle is its share of the summed sizes, and children are not laid out again below
 * the pie.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * Pie layout algorithm
 */
public class PieAlgorithm<N, Row, Column, Color, Font> extends AbstractAlgorithm<N, Row, Column, Color, Font> {

    @Override
    public Iterable<N> iterator(TreeMapModel<N, Row, Column, Color, Font> model, N root) {
        return model.depthFirstIterator(root);  // here we need a hierarchical order
    }

    /**
     * Lays out children as pie slices, clockwise from the top
     */
    @Override
    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double sumSizes, int horizontalVanishingPoint, int verticalVanishingPoint, TreeMapWorker worker) {

        Rectangle2D bounds = shape.getBounds2D();

        // A 200×100 shape gives size 100, shiftX 50 and shiftY 0, so the pie fills the middle
        // square.
        double size = Math.min(bounds.getWidth(), bounds.getHeight());
        double shiftX = (bounds.getWidth() - size) / 2d;
        double shiftY = (bounds.getHeight() - size) / 2d;

        bounds = new Rectangle2D.Double(bounds.getX() + shiftX, bounds.getY() + shiftY, size, size);

        // Arc2D measures degrees counterclockwise from three o'clock, so 90 is the top and the
        // negative extents below run clockwise.
        double startAngle = 90;

        for (MutableTreeMapNode child : children) {
            // Sizes 1 and 3 with sumSizes 4 give slices of 90 and 270 degrees.
            final double arcAngle = 360D * child.getSize() / sumSizes;
            child.setShape(new Arc2D.Double(bounds, startAngle, -arcAngle, Arc2D.PIE));
            startAngle -= arcAngle;
        }
        return false;  // no need for recursion
    }

    @Override
    public boolean isCompatible(Shape shape) {
        return shape instanceof Rectangle2D || shape instanceof Ellipse2D;
    }

    @Override
    public boolean isSpaceFilling() {
        return false;
    }

    @Override
    public String toString() {
        return "Pie";
    }
}
