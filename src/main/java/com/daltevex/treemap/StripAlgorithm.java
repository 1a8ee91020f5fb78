/*
 * Lays out children as full-width horizontal strips stacked from the top, in array order.
 * breadthFirstLayout rescales the bounds so their area equals the size total. layout grows each
 * strip while the average ratio from computeAverageAspectRatio falls, and with lookAhead on a
 * strip may merge with the next one. Finally the strips shift down and every shape maps back to
 * the original bounds.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Strip algorithm.
 */
class StripAlgorithm extends AbstractAlgorithm {
    /**
     * When true, each strip is compared with one merged with the following strip; the no-argument
     * constructor enables it.
     */
    private final boolean lookAhead;

    public StripAlgorithm() {
        this(true);
    }

    public StripAlgorithm(boolean lookAhead) {
        this.lookAhead = lookAhead;
    }

    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double sumSizes, int horizontalVanishingPoint, int verticalVanishingPoint, TreeMapWorker worker) {
        Rectangle2D bounds = shape.getBounds2D();

        double area = bounds.getWidth() * bounds.getHeight();
        // In the scaled space a node's size equals its area: area 608 with sumSizes 24 gives a
        // factor near 5.03 and a 6.04 by 3.97 box.
        double scaleFactor = Math.sqrt(area / sumSizes);

        Rectangle2D.Double scaledBounds = new Rectangle2D.Double(bounds.getX() / scaleFactor, bounds.getY() / scaleFactor, bounds.getWidth() / scaleFactor, bounds.getHeight() / scaleFactor);

        int finishedIndex = 0;
        double yOffset = 0.0;

        while (finishedIndex < children.length) {
            int count = layout(children, scaledBounds, finishedIndex);

            if (lookAhead) {
                if (finishedIndex + count < children.length) {
                    int countSecondStrip = layout(children, scaledBounds, finishedIndex + count);
                    // Each strip was laid out on its own, so this averages them as two strips; the
                    // merged trial below overwrites the first strip's shapes, which is why the
                    // else branch lays it out again.
                    double aspectRatioFirstPlusSecond = computeAverageAspectRatio(children, finishedIndex, count + countSecondStrip);

                    layoutHorizontal(children, scaledBounds, finishedIndex, count + countSecondStrip);
                    double aspectRatioTogether = computeAverageAspectRatio(children, finishedIndex, count + countSecondStrip);

                    if (aspectRatioTogether < aspectRatioFirstPlusSecond) {
                        count += countSecondStrip;
                    } else {
                        layoutHorizontal(children, scaledBounds, finishedIndex, count);
                    }
                }
            }

            // layoutHorizontal places shapes at y = 0, so each strip moves down by the heights of
            // the earlier strips.
            for (int i = finishedIndex; i < finishedIndex + count; i++) {
                MutableTreeMapNode child = children[i];
                Rectangle2D rectangle = child.getBounds();
                child.setShape(new Rectangle2D.Double(rectangle.getX(), rectangle.getY() + yOffset, rectangle.getWidth(), rectangle.getHeight()));
            }

            double height = children[finishedIndex].getBounds().getHeight();

            yOffset += height;
            scaledBounds.y += height;
            scaledBounds.height -= height;

            finishedIndex += count;
        }

        // Maps scaled, origin-based coordinates back by multiplying by scaleFactor and adding the
        // original origin.
        for (MutableTreeMapNode child : children) {
            Rectangle2D childBounds = child.getBounds();

            child.setShape(new Rectangle2D.Double(childBounds.getX() * scaleFactor + bounds.getX(), childBounds.getY() * scaleFactor + bounds.getY(), childBounds.getWidth() * scaleFactor, childBounds.getHeight() * scaleFactor));
        }

        return false;
    }

    /**
     * Counts the children from index that form the next strip, adding one at a time while the
     * average ratio drops. If the last addition made it worse or equal, it is removed and the
     * strip is laid out again.
     */
    int layout(MutableTreeMapNode[] children, Rectangle2D box, int index) {
        int count = 0;

        double aspectRatio = Double.MAX_VALUE;
        double previousAspectRatio;

        do {
            previousAspectRatio = aspectRatio;
            count++;
            layoutHorizontal(children, box, index, count);
            aspectRatio = computeAverageAspectRatio(children, index, count);
        } while (aspectRatio < previousAspectRatio && index + count < children.length);

        if (aspectRatio >= previousAspectRatio) {
            count--;
            layoutHorizontal(children, box, index, count);
        }

        return count;
    }

    /**
     * The height makes the strip's total size fill the box width exactly, and each width is size /
     * height, so each rectangle's area equals its size; x starts at 0.
     */
    void layoutHorizontal(MutableTreeMapNode[] children, Rectangle2D box, int index, int numItems) {
        double totalSize = sum(children, index, index + numItems - 1);
        double height = totalSize / box.getWidth();
        double x = 0;
        for (int i = 0; i < numItems; i++) {
            MutableTreeMapNode child = children[i + index];
            double width = child.getSize() / height;
            child.setShape(new Rectangle2D.Double(x, 0.0, width, height));
            x += width;
        }
    }

    /**
     * Mean of long-over-short ratios, each at least 1; 2 by 1 and 1 by 1 give 1.5.
     */
    double computeAverageAspectRatio(TreeMapNode[] children, int index, int count) {
        double sum = 0;
        for (int i = 0; i < count; i++) {
            TreeMapNode child = children[i + index];
            final double width = child.getBounds().getWidth();
            final double height = child.getBounds().getHeight();
            final double aspectRatio = Math.max(width / height, height / width);
            sum += aspectRatio;
        }
        return sum / (double) count;
    }

    public boolean isCompatible(Shape shape) {
        return shape instanceof Rectangle2D;
    }

    String getName() {
        return "Strip";
    }

    public String toString() {
        return getName();
    }
}
