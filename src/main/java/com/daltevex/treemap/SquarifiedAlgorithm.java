/*
 * Packs children, in array order, into successive blocks along one edge of the remaining
 * rectangle, trims that strip off and repeats until all are placed. A block grows while the worse
 * aspect ratio of its first and newest child does not get worse. The desiredAspectRatio property
 * (default 1.0) skews both the edge choice and the aspect measure. Vanishing points choose the
 * edge: 4 is left and 2 right, 3 is top and 1 bottom, and 0 alternates sides after each block.
 */
package com.daltevex.treemap;

import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.SimpleProperties;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Squarified tree map algorithm.
 *
 */
public class SquarifiedAlgorithm extends AbstractAlgorithm {

    /**
     * Key under which the desired aspect ratio is stored in the properties returned by
     * getProperties.
     */
    public static final String PROPERTY_DESIREDASPECTRATIO = "desiredAspectRatio";

    private final MutableProperties properties = (MutableProperties) new SimpleProperties();
    /**
     * Read on every block and aspect computation, so a change made through the properties takes
     * effect on the next layout.
     */
    private final MutableProperty<Double> desiredAspectRatio = properties.createProperty(PROPERTY_DESIREDASPECTRATIO, 1.0d);

    @Override
    public MutableProperties getProperties() {
        return properties;
    }

    @Override
    public boolean breadthFirstLayout(final Shape shape, final MutableTreeMapNode parent, final MutableTreeMapNode[] children, final double sumSize,
                                      final int horizontalVanishingPoint, final int verticalVanishingPoint, final TreeMapWorker worker) {
        Rectangle2D bounds;
        {
            bounds = shape.getBounds2D();
        }

        // A vanishing point of 0 makes the side alternate after each block
        int hvp = (horizontalVanishingPoint == 0) ? 4 : horizontalVanishingPoint;
        int vvp = (verticalVanishingPoint == 0) ? 3 : verticalVanishingPoint;

        // Factor to convert size values to real area values.
        final double sizeFactor  = (bounds.getWidth() * bounds.getHeight()) / sumSize;

        // Left index of block currently being laid out.
        int blockStart = 0;

        while (blockStart < children.length) {
            // The next elements must represent our current block
            int blockEnd = blockStart;
            double blockArea = 0;
            double worstAspect  = Double.POSITIVE_INFINITY;
            double blockWidth = 0;

            // With ratio 1, bounds of 100x50 are wider than tall, so the block is a column of
            // width blockWidth spanning the height of 50.
            final boolean verticalSplitting = bounds.getWidth() > bounds.getHeight() * (Double) desiredAspectRatio.getValue();
            final double divisorLength = verticalSplitting ? bounds.getHeight() : bounds.getWidth();

            // This is the neighborhood construction loop and aspect calculation.
            for (; blockEnd < children.length; blockEnd++) {
                final double childAreaCurrent = children[blockEnd].getSize() * sizeFactor;
                blockArea += childAreaCurrent;
                blockWidth = blockArea / divisorLength;
                final double childAreaFirst = children[blockStart].getSize() * sizeFactor;
                // A child in the block has thickness blockWidth and length area/blockWidth, so
                // area/blockWidth² compares its length with its thickness.
                final double worstAspectCurrent = computeAspectRatio(childAreaCurrent, blockWidth);
                final double worstAspectFirst = computeAspectRatio(childAreaFirst, blockWidth);
                final double worstAspectNew;
                // An infinite aspect for the first child, as with zero blockWidth, is ignored in
                // favour of the newest child's.
                if (Double.isInfinite(worstAspectFirst)) {
                    worstAspectNew = worstAspectCurrent;
                } else {
                    worstAspectNew = Math.max(worstAspectFirst, worstAspectCurrent);
                }

                // Is the current box worse than the previous one?
                if (worstAspectNew > worstAspect) {
                    // Remove the last box
                    blockArea -= childAreaCurrent;
                    // Areas 2500 then 500 on a divisor of 50: alone the first has width 50 and
                    // aspect 1; adding the second gives width 60 and aspect about 7.2, so it is
                    // left out and the block stays 50 wide.
                    blockWidth = blockArea / divisorLength;
                    blockEnd--;
                    break;
                }

                // NaN, as from a zero-size child, never replaces the stored aspect, and because
                // NaN compares false it never ends the block either; since worstAspect starts at
                // infinity, each block takes at least one child.
                if (!Double.isNaN(worstAspectNew)) {
                    // Remember the current aspect for the next iteration
                    worstAspect = worstAspectNew;
                }
            }

            // The loop ran through all remaining children without breaking
            if (blockEnd == children.length) {
                // The loop ran past the last child, so blockEnd steps back to the last valid
                // index.
                blockEnd--;
            }

            //we now know the block width and which elements lengths we have to use
            //we can thus assign a fraction of the divisor length to each item

            // Distribute boxes within new bounds.
            double currentX = bounds.getX();
            double currentY = bounds.getY();

            for (int i = blockStart; i <= blockEnd; i++) {
                // Despite the name, this is the child's length along the divisor side; lengths
                // within a block add up to divisorLength.
                final double height = children[i].getSize() * sizeFactor  / blockWidth;

                // Rows lie along the top (3) or bottom (1) edge and are filled rightward from the
                // left (4) or leftward from the right (2).
                if (!verticalSplitting) {
                    switch (vvp) {
                        case 1:
                            switch (hvp) {
                                case 4:
                                    // A bottom row starts blockWidth above the bottom edge.
                                    children[i].setShape(new Rectangle2D.Double(currentX, currentY + bounds.getHeight() - blockWidth, height, blockWidth));
                                    currentX += height;
                                    break;
                                case 2:
                                    // Offsetting by the full width and then decreasing currentX
                                    // places each next child immediately left of the previous one.
                                    children[i].setShape(new Rectangle2D.Double(currentX + bounds.getWidth() - height, currentY + bounds.getHeight() - blockWidth, height, blockWidth));
                                    currentX -= height;
                                    break;
                                default:
                                    throw new IllegalArgumentException();
                            }
                            break;
                        case 3:
                            switch (hvp) {
                                case 4:
                                    children[i].setShape(new Rectangle2D.Double(currentX, currentY, height, blockWidth));
                                    currentX += height;
                                    break;
                                case 2:
                                    children[i].setShape(new Rectangle2D.Double(currentX + bounds.getWidth() - height, currentY, height, blockWidth));
                                    currentX -= height;
                                    break;
                                default:
                                    throw new IllegalArgumentException();
                            }
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }
                } else {
                    // Columns sit at the left (4) or right (2) edge and are always filled top to
                    // bottom; the vertical vanishing point is not used here.
                    switch (hvp) {
                        case 4:
                            children[i].setShape(new Rectangle2D.Double(currentX, currentY, blockWidth, height));
                            break;
                        case 2:
                            children[i].setShape(new Rectangle2D.Double(currentX + bounds.getWidth() - blockWidth, currentY, blockWidth, height));
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }
                    currentY += height;
                }
            }

            // Move on to next block.
            blockStart = blockEnd + 1;

            // Recalculate bounding box as one side has just been filled up.
            if (verticalSplitting) {
                switch (hvp) {
                    case 4:
                        // A left column is cut off by moving x right; Math.max keeps the width
                        // from going negative through rounding.
                        bounds = new Rectangle2D.Double(bounds.getX() + blockWidth, bounds.getY(), Math.max(0, bounds.getWidth() - blockWidth), bounds.getHeight());
                        break;
                    case 2:
                        // A right column only shrinks the width, leaving x in place.
                        bounds = new Rectangle2D.Double(bounds.getX(), bounds.getY(), Math.max(0, bounds.getWidth() - blockWidth), bounds.getHeight());
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                // Only a zero argument flips the side, so blocks alternate left, right, left.
                if (horizontalVanishingPoint == 0) {
                    // switch sides horizontally
                    hvp = hvp == 2 ? 4 : 2;
                }
            } else {
                switch (vvp) {
                    case 1:
                        // A bottom row shrinks the height; a top row also moves y down by
                        // blockWidth.
                        bounds = new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), Math.max(0, bounds.getHeight() - blockWidth));
                        break;
                    case 3:
                        bounds = new Rectangle2D.Double(bounds.getX(), bounds.getY() + blockWidth, bounds.getWidth(), Math.max(0, bounds.getHeight() - blockWidth));
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                if (verticalVanishingPoint == 0) {
                    // switch sides vertically
                    vvp = vvp == 3 ? 1 : 3;
                }
            }
        }
        return false;
    }

    /**
     * Compute the squarified aspect ratio of a block.
     */
    private double computeAspectRatio(double sumElementAreas, double weakestRowHeight) {
        // Area 500 with width 60 and ratio 1 gives about 0.139, inverted to about 7.2; ratios
        // below 1 are inverted so the result is never below 1.
        final double aspect = sumElementAreas / (weakestRowHeight * weakestRowHeight * (Double) desiredAspectRatio.getValue());
        return aspect < 1.0 ? (1.0 / aspect) : aspect;
    }

    @Override
    public boolean isCompatible(final Shape shape) {
        // Only rectangles are accepted, matching the use of the bounding box as the layout area.
        return shape instanceof Rectangle2D;
    }

    private static String getName() {
        return "Squarified";
    }

    @Override
    public String toString() {
        return getName();
    }
}
