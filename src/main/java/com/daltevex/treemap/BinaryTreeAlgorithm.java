/*
 * Lays out children as a binary split tree. The child index range is halved, the rectangle is cut
 * in proportion to the two halves' size sums, and each half is laid out recursively with the cut
 * direction flipped. A range of one child takes the whole sub-rectangle as its shape. Only
 * rectangular shapes are accepted.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

@SuppressWarnings("unchecked")
class BinaryTreeAlgorithm<N, Row, Column, Color, Font> extends AbstractAlgorithm<N, Row, Column, Color, Font> {

    private final boolean vertical;

    public BinaryTreeAlgorithm() {
        this(true);
    }

    public BinaryTreeAlgorithm(boolean vertical) {
        this.vertical = vertical;
    }


    @Override
    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double sumSizes, int horizontalVanishingPoint, int verticalVanishingPoint, TreeMapWorker worker) {
        final Rectangle2D bounds = shape.getBounds2D();
        // Expects at least one child, because a one-element range ends in the branch that reads
        // items[start].
        layout(children, 0, children.length - 1, bounds, vertical);
        return false;
    }

    void layout(MutableTreeMapNode[] items, int start, int end, Rectangle2D bounds, boolean vertical) {
        if (start < end) {
            double total = sum(items, start, end);
            // With five items, the first half is 0..2 and the second is 3..4, so an odd count puts
            // the extra item first. If the halves sum to 6 and 9, share is 0.4, and with vertical
            // true r1 gets 40% of the width.
            int middle = (start + end) / 2;
            double first = sum(items, start, middle);

            double share = first / total;
            double x = bounds.getX();
            double y = bounds.getY();
            double w = bounds.getWidth();
            double h = bounds.getHeight();
            Rectangle2D r1;
            Rectangle2D r2;
            // Vertical means the cut line is vertical: widths are split and heights kept. Passing
            // !vertical makes the cuts alternate at each level.
            if (vertical) {
                r1 = new Rectangle2D.Double(x, y, w * share, h);
                r2 = new Rectangle2D.Double(x + w * share, y, w * (1 - share), h);
            } else {
                r1 = new Rectangle2D.Double(x, y, w, h * share);
                r2 = new Rectangle2D.Double(x, y + h * share, w, h * (1 - share));
            }

            layout(items, start, middle, r1, !vertical);
            layout(items, middle + 1, end, r2, !vertical);
        } else {
            items[start].setShape(bounds);
        }
    }


    @Override
    public boolean isCompatible(Shape shape) {
        return shape instanceof Rectangle2D;
    }

    String getName() {
        return "Binary Tree";
    }

    @Override
    public String toString() {
        return getName();
    }
}
