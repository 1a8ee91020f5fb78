/*
 * Lays out child nodes inside a rectangle as a squarified treemap whose cells aim at a
 * configurable width-to-height target, the desiredAspectRatio property, which starts at 1.0.
 * breadthFirstLayout repeatedly takes the shorter side of the remaining bounds and grows a strip
 * of consecutive children while the worst ratio from computeAspectRatio keeps falling. It may flip
 * the strip onto the long side when bestAspectRatio and willImprove favour that. It then places
 * the strip against the side chosen by the vanishing points and shrinks the bounds. main prints
 * the shapes that three algorithm instances produce for one sample input.
 */
package com.daltevex.treemap;

import com.daltevex.annotations.GwtIncompatible;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.SimpleProperties;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class SquarifiedPlusAlgorithm extends AbstractAlgorithm {
    private final MutableProperties properties = new SimpleProperties();
    /**
     * Read anew by every aspect-ratio computation, so a value set through the returned properties
     * applies to the next layout.
     */
    private final MutableProperty<Double> desiredAspectRatio;

    public SquarifiedPlusAlgorithm() {
        desiredAspectRatio = properties.createProperty("desiredAspectRatio", 1.0);
    }

    @Override
    public MutableProperties getProperties() {
        return properties;
    }

    /**
     * Consumes children in array order, so the input order decides which nodes share a strip, and
     * sumSize should equal their total size for the strips to fill the shape. Horizontal vanishing
     * point 2 packs at the right edge and 4 at the left; vertical 1 packs at the bottom and 3 at
     * the top. Other values throw IllegalArgumentException when a switch reaches them. Returns
     * false on every path.
     */
    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double sumSize, int horizontalVanishingPoint, int verticalVanishingPoint, TreeMapWorker worker) {
        Rectangle2D bounds = shape.getBounds2D();

        // A vanishing point of 0 lets the layout alternate sides (horizontal: 2 or 4, vertical: 1 or 3)
        int hvp = horizontalVanishingPoint == 0 ? 4 : horizontalVanishingPoint;
        int vvp = verticalVanishingPoint == 0 ? 3 : verticalVanishingPoint;

        // Area per unit of size: a 30.4 by 20 shape with sumSize 24 gives 608 / 24 ≈ 25.33, so a
        // child of size 6 gets an area of 152.
        double sizeFactor = bounds.getWidth() * bounds.getHeight() / sumSize;

        int current = 0;

        // Each pass places one strip starting at index current and removes its thickness from
        // bounds, until every child is placed.
        while (current < children.length) {
            int last = current;
            double totalArea = 0.0;
            double previousWorstAspectRatio = Double.POSITIVE_INFINITY;
            double desiredSize = 0.0;

            // A shape wider than desiredAspectRatio times its height gets a column along its
            // height, otherwise a row along its width; for 30.4 by 20 with target 1.618, 30.4 is
            // not above 32.36, so the first strip is a row and shortestSide is 30.4.
            boolean isHorizontal = bounds.getWidth() > bounds.getHeight() * desiredAspectRatio.getValue();

            double shortestSide = isHorizontal ? bounds.getHeight() : bounds.getWidth();
            double longestSide = isHorizontal ? bounds.getWidth() : bounds.getHeight();

            // Adds children one at a time; desiredSize is the strip thickness at which the added
            // areas exactly fill shortestSide.
            while (last < children.length) {
                double lastArea = children[last].getSize() * sizeFactor;
                totalArea += lastArea;
                desiredSize = totalArea / shortestSide;

                // Ratios are taken for the strip's first and newest member; if children are sorted
                // by size these are the strip's extremes.
                double currentArea = children[current].getSize() * sizeFactor;
                double lastWorstAspectRatio = computeAspectRatio(lastArea, desiredSize);
                double currentWorstAspectRatio = computeAspectRatio(currentArea, desiredSize);
                double worstAspectRatio;

                // computeAspectRatio is infinite when the first child has zero area, because it
                // inverts a zero ratio, so only the newest child counts then.
                if (!Double.isInfinite(currentWorstAspectRatio)) {
                    worstAspectRatio = Math.max(currentWorstAspectRatio, lastWorstAspectRatio);
                } else {
                    worstAspectRatio = lastWorstAspectRatio;
                }

                // Stops once the worst ratio gets worse: the newest child is dropped and last
                // points at the final member. The first child never breaks here, since the
                // previous ratio starts infinite. With sizes 6, 6, 4 in the 30.4-wide row and
                // target 1.618, one child gives 3.757, two give 1.064 at thickness 10, and three
                // give 2.839, so the strip keeps two.
                if (worstAspectRatio > previousWorstAspectRatio) {
                    totalArea -= lastArea;
                    desiredSize = totalArea / shortestSide;
                    last--;

                    // Tries the same children as a strip along the longest side. In the example
                    // that thickness is 304 / 20 = 15.2 with worst ratio 2.459, farther from 1.618
                    // than 1.064 is, so the row stays.
                    double alternativeDesiredSize = totalArea / longestSide;
                    double actualAR = bestAspectRatio(children, current, last, desiredSize, sizeFactor);
                    double alternativeAR = bestAspectRatio(children, current, last, alternativeDesiredSize, sizeFactor);

                    if (willImprove(actualAR, alternativeAR)) {
                        desiredSize = alternativeDesiredSize;
                        isHorizontal = !isHorizontal;
                    }
                    break;
                }
                // A NaN ratio, from zero area over zero thickness, never triggers the break and is
                // not kept, so the next comparison uses the last real ratio.
                if (!Double.isNaN(worstAspectRatio)) {
                    previousWorstAspectRatio = worstAspectRatio;
                }
                last++;
            }

            // The inner loop ran past the end without worsening, so all remaining children form
            // the final strip.
            if (last == children.length) {
                last--;
            }

            // Positions restart from the remaining bounds; the branches below advance x or y along
            // the strip.
            double x = bounds.getX();
            double y = bounds.getY();

            for (int i = current; i <= last; i++) {
                // Length of the child along the strip, so length times desiredSize equals its
                // area; 152 / 10 = 15.2 in the example, giving two 15.2 by 10 cells.
                double size = children[i].getSize() * sizeFactor / desiredSize;
                // Row case: vvp picks the bottom (1) or top (3) edge, and hvp fills from the right
                // edge leftwards (2) or from the left edge rightwards (4).
                if (!isHorizontal) {
                    switch (vvp) {
                        case 1:
                            switch (hvp) {
                                case 2:
                                    children[i].setShape(new Rectangle2D.Double(x + bounds.getWidth() - size, y + bounds.getHeight() - desiredSize, size, desiredSize));
                                    x -= size;
                                    break;
                                case 4:
                                    children[i].setShape(new Rectangle2D.Double(x, y + bounds.getHeight() - desiredSize, size, desiredSize));
                                    x += size;
                                    break;
                                default:
                                    throw new IllegalArgumentException();
                            }
                            break;
                        case 3:
                            switch (hvp) {
                                case 2:
                                    children[i].setShape(new Rectangle2D.Double(x + bounds.getWidth() - size, y, size, desiredSize));
                                    x -= size;
                                    break;
                                case 4:
                                    children[i].setShape(new Rectangle2D.Double(x, y, size, desiredSize));
                                    x += size;
                                    break;
                                default:
                                    throw new IllegalArgumentException();
                            }
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }
                } else {
                    // Column case: hvp puts the column at the right (2) or left (4) edge, and
                    // children always stack downward from the top.
                    switch (hvp) {
                        case 2:
                            children[i].setShape(new Rectangle2D.Double(x + bounds.getWidth() - desiredSize, y, desiredSize, size));
                            break;
                        case 4:
                            children[i].setShape(new Rectangle2D.Double(x, y, desiredSize, size));
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }
                    y += size;
                }
            }

            // Shrinks the bounds by the strip thickness on the side where the strip went, clamped
            // at zero so width or height never goes negative.
            current = last + 1;

            if (isHorizontal) {
                switch (hvp) {
                    case 2:
                        bounds = new Rectangle2D.Double(bounds.getX(), bounds.getY(), Math.max(0, bounds.getWidth() - desiredSize), bounds.getHeight());
                        break;
                    case 4:
                        bounds = new Rectangle2D.Double(bounds.getX() + desiredSize, bounds.getY(), Math.max(0, bounds.getWidth() - desiredSize), bounds.getHeight());
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                // With a vanishing point of 0, the next strip on this axis goes to the opposite
                // side; the other axis keeps its side.
                if (horizontalVanishingPoint == 0) {
                    hvp = (hvp == 2) ? 4 : 2;
                }
            } else {
                switch (vvp) {
                    case 1:
                        bounds = new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), Math.max(0, bounds.getHeight() - desiredSize));
                        break;
                    case 3:
                        bounds = new Rectangle2D.Double(bounds.getX(), bounds.getY() + desiredSize, bounds.getWidth(), Math.max(0, bounds.getHeight() - desiredSize));
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                if (verticalVanishingPoint == 0) {
                    vvp = (vvp == 3) ? 1 : 3;
                }
            }
        }

        return false;
    }

    /**
     * Largest computeAspectRatio over children current..last at thickness side. A null or empty
     * array gives MAX_VALUE. The result stays 0.0 when every ratio is NaN, and willImprove then
     * lets the other option win.
     */
    private double bestAspectRatio(TreeMapNode[] nodes, int current, int last, double side, double sizeFactor) {
        if (nodes == null || nodes.length == 0) {
            return Double.MAX_VALUE;
        }

        double max = 0.0;

        for (int i = current; i <= last; i++) {
            TreeMapNode node = nodes[i];
            final double m = computeAspectRatio(node.getSize() * sizeFactor, side);
            if (m > max) {
                max = m;
            }
        }

        return max;
    }

    /**
     * Length-to-thickness ratio of a cell, area / width², divided by the target and inverted below
     * 1, so 1 is exactly on target and larger is worse either way. Area 152, width 10 and target
     * 1.618 give 0.939, inverted to 1.064.
     */
    private double computeAspectRatio(double area, double width) {
        double aspectRatio = area / (width * width * desiredAspectRatio.getValue());
        if (aspectRatio < 1) {
            aspectRatio = 1 / aspectRatio;
        }
        return aspectRatio;
    }

    /**
     * True when the alternative's ratio is strictly nearer desiredAspectRatio; ties keep the
     * current orientation.
     */
    private boolean willImprove(double actualAR, double expandedAR) {
        if (actualAR == 0.0) {
            return true;
        } else if (expandedAR == 0.0) {
            return false;
        } else {
            final double v1 = Math.abs(actualAR - desiredAspectRatio.getValue());
            final double v2 = Math.abs(expandedAR - desiredAspectRatio.getValue());

            return (v1 > v2);
        }
    }

    /**
     * Only Rectangle2D shapes qualify, since the layout fills the whole bounding box.
     */
    public boolean isCompatible(Shape shape) {
        return shape instanceof Rectangle2D;
    }

    private static String getName() {
        return "Squarified+";
    }

    public String toString() {
        return getName();
    }

    /**
     * Lays out the same seven nodes, with sizes summing to the 24 passed as sumSize, in a 30.4 by
     * 20 rectangle with vanishing points 4 and 3 (left and top). For each node it prints the size,
     * the shape, height over width and long-over-short ratio. Each algorithm's run overwrites the
     * previous run's shapes.
     */
    @GwtIncompatible
    public static void main(String[] args) {
        SquarifiedAlgorithm squarifiedAlgorithm = new SquarifiedAlgorithm();
        SquarifiedAlgorithm goldenSquarifiedAlgorithm = new SquarifiedAlgorithm();
        goldenSquarifiedAlgorithm.getProperties().getProperty("desiredAspectRatio").setValue(0.5 * (1.0 + Math.sqrt(5)));
        SquarifiedPlusAlgorithm squarifiedPlusAlgorithm = new SquarifiedPlusAlgorithm();
        squarifiedPlusAlgorithm.getProperties().getProperty("desiredAspectRatio").setValue(0.5 * (1.0 + Math.sqrt(5)));
        Algorithm[] algorithms = {
                squarifiedAlgorithm,
                goldenSquarifiedAlgorithm,
                squarifiedPlusAlgorithm
        };

        CPColorFactory colorFactory = new CPColorFactory() {
            public CPColor createRGBColor(int r, int g, int b) {
                return null;
            }

            public CPColor createRGBAColor(int r, int g, int b, int a) {
                return null;
            }

            public CPColor createFloatRGBColor(float r, float g, float b) {
                return null;
            }

            public CPColor createFloatRGBAColor(float r, float g, float b, float a) {
                return null;
            }

            public CPColor createColor(int rgba) {
                return null;
            }

            public CPColor createNativeColor(Object color) {
                return null;
            }

            public CPColor getWhite() {
                return null;
            }

            public CPColor getGray() {
                return null;
            }

            public CPColor getBlack() {
                return null;
            }

            public CPColor getLightGray() {
                return null;
            }

            public CPColor getDarkGray() {
                return null;
            }

            public CPColor getRed() {
                return null;
            }

            public CPColor getOrange() {
                return null;
            }

            public CPColor darker(CPColor color) {
                return null;
            }

            public CPColor brighter(CPColor color) {
                return null;
            }

            @GwtIncompatible
            public Class getNativeColorClass() {
                return null;
            }

            public CPColor parseHTMLColor(String background) {
                return null;
            }

            public CPColor parseRBGColor(String value) {
                return null;
            }

            public String getHTMLColor(CPColor background) {
                return null;
            }
        };
        LeafTreeMapNode[] nodes = {
                new LeafTreeMapNode(null, null, colorFactory, null),
                new LeafTreeMapNode(null, null, colorFactory, null),
                new LeafTreeMapNode(null, null, colorFactory, null),
                new LeafTreeMapNode(null, null, colorFactory, null),
                new LeafTreeMapNode(null, null, colorFactory, null),
                new LeafTreeMapNode(null, null, colorFactory, null),
                new LeafTreeMapNode(null, null, colorFactory, null),
        };
        nodes[0].setSize(6);
        nodes[1].setSize(6);
        nodes[2].setSize(4);
        nodes[3].setSize(3);
        nodes[4].setSize(2);
        nodes[5].setSize(2);
        nodes[6].setSize(1);
        for (Algorithm algorithm : algorithms) {
            algorithm.breadthFirstLayout(new Rectangle2D.Double(0, 0, 30.4, 20), null, nodes, 24, 4, 3, null);
            System.out.println(algorithm + ": " + algorithm.getProperties().getProperty("desiredAspectRatio"));
            for (int i = 0; i < nodes.length; i++) {
                LeafTreeMapNode node = nodes[i];
                Rectangle2D shape = node.getShape().getBounds2D();
                System.out.println(i + ": " + node.getSize() + ", " + shape + ", " + (shape.getHeight() / shape.getWidth()) + ", " + getAspectRatio(shape));
            }
        }
    }

    /**
     * Long side over short side, so positive sides give at least 1; 15.2 by 10 gives 1.52.
     */
    private static double getAspectRatio(Rectangle2D shape) {
        if (shape.getWidth() > shape.getHeight()) {
            return shape.getWidth() / shape.getHeight();
        } else {
            return shape.getHeight() / shape.getWidth();
        }
    }
}
