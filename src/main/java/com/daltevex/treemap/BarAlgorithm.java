package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Algorithm layout each child in a row. Child sizes are adjusted to the largest child. A configurable margin
 * is left between each child.
 */
@SuppressWarnings("unchecked")
public class BarAlgorithm<N, Row, Column, Color, Font> extends AbstractAlgorithm<N, Row, Column, Color, Font> {

    /**
     * Specifies the orientation of the algorithm, either vertical or horizontal.
     */
    public enum Orientation {
        /**
         * Vertical
         */
        Vertical,

        /**
         * Horizontal
         */
        Horizontal
    }

    private final Orientation orientation;

    private final double marginProportion;

    /**
     * Constructor with no margin and horizontal orientation
     */
    public BarAlgorithm() {
        this(0, Orientation.Horizontal);
    }

    /**
     * Constructor.
     *
     * @param marginProportion The size proportion used as margin between rectangles. A value of zero (0) indicates that
     *                         the are no margins, a value of 0.1 indicates that 10% of the width should be used for
     *                         margins.
     * @param orientation      Specifies the orientation of the algorithm, either vertical or horizontal
     */
    public BarAlgorithm(double marginProportion, Orientation orientation) {
        super();
        this.marginProportion = marginProportion;
        this.orientation = orientation;
    }

    @Override
    public Iterable<N> iterator(TreeMapModel<N, Row, Column, Color, Font> model, N root) {
        return model.depthFirstIterator(root);
    }

    @Override
    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double sumSizes, int horizontalVanishingPoint, int verticalVanishingPoint, TreeMapWorker worker) {

        Rectangle2D bounds = shape.getBounds2D();

        // Find the largest child
        double maxSize = 0;
        int count = 0;
        // The largest size maps to the full bar length, so bars are relative to the biggest child
        // and not to sumSizes. Only children with positive size are counted, and each of them gets
        // one slot.
        for (MutableTreeMapNode child : children) {
            if (child.getSize() > maxSize) {
                maxSize = child.getSize();
            }
            if (child.getSize() > 0) {
                count++;
            }
        }


        switch (orientation) {
            case Vertical: {
                // Half a margin sits before the first bar, and the gaps keep the slots summing to
                // the height. Example: height 100, marginProportion 0.1, count 4 gives margin 2.5
                // and size 22.5. If count is 0, every child takes the null branch below.
                double margin = bounds.getHeight() * marginProportion / (double) count;
                double size = bounds.getHeight() * (1 - marginProportion) / (double) count;
                double start = bounds.getMinY() + margin / 2d;

                for (MutableTreeMapNode child : children) {
                    if (child.getSize() > 0) {
                        double w = bounds.getWidth() * child.getSize() / maxSize;
                        child.setShape(new Rectangle2D.Double(bounds.getMinX(), start, w, size));
                        start += size + margin;
                    } else {
                        // Children with zero or negative size get no shape.
                        child.setShape(null);
                    }
                }

                break;
            }
            case Horizontal: {
                double margin = bounds.getWidth() * marginProportion / (double) count;
                double size = bounds.getWidth() * (1 - marginProportion) / (double) count;
                double start = bounds.getMinX() + margin / 2d;

                for (MutableTreeMapNode child : children) {
                    if (child.getSize() > 0) {
                        double h = bounds.getHeight() * child.getSize() / maxSize;
                        // Bars are bottom-aligned: each one grows upward from the bottom edge of
                        // the bounds.
                        child.setShape(new Rectangle2D.Double(start, bounds.getMaxY() - h, size, h));
                        start += size + margin;
                    } else {
                        child.setShape(null);
                    }
                }

                break;
            }
            default: {
            }
        }

        return false;
    }


    @Override
    public boolean isCompatible(Shape shape) {
        // Only the bounding box is used, so only rectangles are accepted.
        return shape instanceof Rectangle2D;
    }

    @Override
    public boolean isSpaceFilling() {
        // Bars leave unused space between and beside them, so the parent area is not filled.
        return false;
    }

    @Override
    public String toString() {
        return "Bar";
    }
}
