/*
 * Lays children out as parallel strips across the parent's bounding rectangle, each strip's
 * thickness set by the child's share of the total size. A pluggable orientation strategy decides
 * whether strips stack top to bottom or sit side by side. The no-argument constructor alternates
 * direction by tree level.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Slice&dice algorithm.
 *
 */
public class SliceAndDiceAlgorithm extends AbstractAlgorithm {

    /**
     * Returning true stacks children top to bottom in full-width strips; false places full-height
     * strips left to right.
     */
    public interface OrientationStragegy {
        boolean isVertical(Rectangle2D bounds, TreeMapNode parent);
    }

    public static class VerticalOrientationStrategy implements OrientationStragegy {

        @Override
        public boolean isVertical(Rectangle2D bounds, TreeMapNode parent) {
            return true;
        }
    }

    public static class HoritzonalOrientationStrategy implements OrientationStragegy {

        @Override
        public boolean isVertical(Rectangle2D bounds, TreeMapNode parent) {
            return false;
        }
    }

    public static class BestOrientationStrategy implements OrientationStragegy {

        @Override
        public boolean isVertical(Rectangle2D bounds, TreeMapNode parent) {
            // Tall or square bounds stack vertically, so cuts are made along the longer side.
            return bounds.getWidth() <= bounds.getHeight();
        }
    }

    public static class AlternateOrientationStrategy implements OrientationStragegy {

        @Override
        public boolean isVertical(Rectangle2D bounds, TreeMapNode parent) {
            // A parent at level 0 gives side-by-side strips, level 1 stacked strips, and so on
            // alternately.
            return (parent.getLevel() + 1) % 2 == 0;
        }
    }

    private final OrientationStragegy orientationStrategy;

    public SliceAndDiceAlgorithm() {
        this(new AlternateOrientationStrategy());
    }

    public SliceAndDiceAlgorithm(final OrientationStragegy orientationStrategy) {
        this.orientationStrategy = orientationStrategy;
    }

    @Override
    public boolean breadthFirstLayout(final Shape shape,
                                      final MutableTreeMapNode parent,
                                      final MutableTreeMapNode[] children,
                                      final double sumSizes,
                                      final int horizontalVanishingPoint,
                                      final int verticalVanishingPoint,
                                      final TreeMapWorker worker) {
        // Works on the bounding box; isCompatible accepts only Rectangle2D, for which the box is
        // the shape itself.
        Rectangle2D bounds = shape.getBounds2D();

        // Sum of the shares of the children already laid out
        double sumShares = 0;

        // Iterate over all children to update their layout
        for (MutableTreeMapNode child : children) {

            // Child size as percentage of the entire sum
            double share = child.getSize() / sumSizes;

            // Layout child
            Rectangle2D.Double childBounds;
            // Asked once per child with identical arguments, so the built-in strategies give every
            // sibling the same direction.
            if (orientationStrategy.isVertical(bounds, parent)) {
                // With height 200 and shares 0.25 and 0.75, the strips start at y+0 with height 50
                // and at y+50 with height 150.
                childBounds = new Rectangle2D.Double(bounds.getX(), bounds.getY() + bounds.getHeight() * sumShares,
                        bounds.getWidth(), bounds.getHeight() * share);
            } else {
                childBounds = new Rectangle2D.Double(bounds.getX() + bounds.getWidth() * sumShares, bounds.getY(),
                        bounds.getWidth() * share, bounds.getHeight());
            }
            child.setShape(childBounds);
            sumShares += share;
        }
        // Always returns false.
        return false;
    }

    @Override
    public boolean isCompatible(final Shape shape) {
        return shape instanceof Rectangle2D;
    }

    String getName() {
        return "Slice-and-dice";
    }

    @Override
    public String toString() {
        return getName();
    }
}
