/*
 * Lays out treemap children as rectangles using the pivot method. Sizes are first rescaled so that
 * a rectangle's area equals its node's size. A pivot item, chosen by a pluggable Type strategy,
 * then splits the list: the items before it get one strip, and the items after it share the rest
 * of the space with the pivot. The recursive layout returns rectangles in the same order as its
 * input nodes, which lets breadthFirstLayout assign each result to children[i]. For three to five
 * items the result is compared with fixed strip and grid arrangements, and whichever has the
 * lowest average aspect ratio is kept.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class PivotByAlgorithm extends AbstractAlgorithm {
    /**
     * Pivot-choosing strategy, fixed at construction; its toString also supplies the suffix of
     * getName.
     */
    private final Type type;

    /**
     * Defaults to the SplitSize pivot rule.
     */
    public PivotByAlgorithm() {
        this(new SplitSize());
    }

    public PivotByAlgorithm(Type type) {
        this.type = type;
    }

    /**
     * Works in a normalized space where area equals size, then maps the results back. Example:
     * 200x100 bounds with sumSizes 50 give scaleFactor sqrt(20000/50) = 20, so layout runs on a
     * 10x5 box of area 50, and each result is multiplied by 20 and shifted by the bounds origin.
     * Returns false in every case.
     */
    @Override
    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double sumSizes, int horizontalVanishingPoint, int verticalVanishingPoint, TreeMapWorker worker) {
        Rectangle2D bounds = shape.getBounds2D();
        double area = bounds.getWidth() * bounds.getHeight();

        // Step 1: Normalize size
        double scaleFactor = Math.sqrt(area / sumSizes);
        // Dividing both sides by scaleFactor makes the scaled area exactly sumSizes, the invariant
        // layout depends on whenever it turns a size into a strip width or height.
        Rectangle2D.Double scaledBounds = new Rectangle2D.Double(0, 0,
                bounds.getWidth() / scaleFactor,
                bounds.getHeight() / scaleFactor);
        // The scaled box sits at 0,0, so the real origin is added back when results are mapped.
        Rectangle2D[] results = layout(children, scaledBounds);
        // results[i] belongs to children[i] because layout keeps the input order.
        for (int i = 0; i < children.length; i++)
            children[i].setShape(new Rectangle2D.Double(results[i].getX() * scaleFactor + bounds.getX(),
                    results[i].getY() * scaleFactor + bounds.getY(),
                    results[i].getWidth() * scaleFactor,
                    results[i].getHeight() * scaleFactor));

        return false;
    }

    /**
     * Needs at least one child and bounds whose area equals the sum of the children's sizes;
     * breadthFirstLayout sets this up and each recursive split keeps it. Returns one rectangle per
     * child in input order. The wide-or-tall test on aspectRatio decides the axis of every split
     * made at this level.
     */
    Rectangle2D[] layout(TreeMapNode[] children, Rectangle2D bounds) {
        double aspectRatio = bounds.getWidth() / bounds.getHeight();

        // A single child takes the bounds object itself, not a copy.
        if (children.length == 1) {
            Rectangle2D[] rectangles = new Rectangle2D[1];
            rectangles[0] = bounds;
            return rectangles;
        } else if (children.length == 2) {
            // Two children split the longer side in proportion to size: sizes 3 and 1 in an 8x2
            // box give ratio 0.75, so the rectangles are 6x2 and 2x2.
            Rectangle2D[] rectangles = new Rectangle2D[2];

            double ratio = children[0].getSize() / (children[0].getSize() + children[1].getSize());
            if (aspectRatio >= 1) {
                double w = ratio * bounds.getWidth();
                rectangles[0] = new Rectangle2D.Double(bounds.getX(), bounds.getY(), w, bounds.getHeight());
                rectangles[1] = new Rectangle2D.Double(bounds.getX() + w, bounds.getY(), bounds.getWidth() - w, bounds.getHeight());
            } else {
                double h = ratio * bounds.getHeight();
                rectangles[0] = new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), h);
                rectangles[1] = new Rectangle2D.Double(bounds.getX(), bounds.getY() + h, bounds.getWidth(), bounds.getHeight() - h);
            }

            return rectangles;
        }

        // From three children on, the strategy's index splits the list: l1 holds the indices
        // before the pivot and d counts the ones after it.
        int pivotIndex = type.computePivotIndex(children);
        TreeMapNode pivotSize = children[pivotIndex];

        // Step 3: Divide
        // * Pivot size
        // * L1 list of items located before the pivot size
        // * d number of items located after the pivot size

        int d = children.length - pivotIndex - 1;
        TreeMapNode[] l1 = new TreeMapNode[pivotIndex];
        System.arraycopy(children, 0, l1, 0, pivotIndex);

        // Because area equals size, this sum is the area r1 needs, and dividing it by the fixed
        // side gives r1's thickness.
        double l1Size = sum(l1, 0, l1.length - 1);

        // Step 4: Layout
        Rectangle2D r1, box2;
        // For wide bounds l1 gets a full-height strip on the left and box2 is the rest to its
        // right; for tall bounds l1 gets a full-width strip on top and box2 sits below it.
        if (aspectRatio >= 1) {
            double h = bounds.getHeight();
            double w = l1Size / h;
            r1 = new Rectangle2D.Double(bounds.getX(), bounds.getY(), w, h);
            box2 = new Rectangle2D.Double(r1.getX() + r1.getWidth(), bounds.getY(), bounds.getWidth() - r1.getWidth(), bounds.getHeight());
        } else {
            double w = bounds.getWidth();
            double h = l1Size / w;
            r1 = new Rectangle2D.Double(bounds.getX(), bounds.getY(), w, h);
            box2 = new Rectangle2D.Double(r1.getX(), r1.getY() + r1.getHeight(), bounds.getWidth(), bounds.getHeight() - r1.getHeight());
        }

        // Step 5: Divide the items after the pivot
        // * L2 list of items placed next to the pivot
        // * L3 list of the remaining items

        TreeMapNode[] l2 = null;
        TreeMapNode[] l3 = null;
        Rectangle2D r2 = null, r3 = null;
        Rectangle2D rp;
        // With three or more items after the pivot, the split between L2 and L3 is searched; with
        // one or two items, all of them become L2; with none, the pivot fills box2.
        if (d >= 3) {
            // Choose the split between L2 and L3 that makes the pivot closest to a square
            boolean first = true;
            double bestAspectRatio = 0;
            double bestWidth = 0;
            double bestHeight = 0;
            int bestIndex = 0;
            // Each i tries L2 as the indices pivotIndex+1 through i and L3 as the rest; the last i
            // leaves L3 empty. ratio first sizes the column (wide) or row (tall) that holds the
            // pivot and L2 inside box2, then is reused for the pivot's share of that column or
            // row.
            for (int i = pivotIndex + 1; i < children.length; i++) {
                double l2Size = sum(children, pivotIndex + 1, i);
                double l3Size = sum(children, i + 1, children.length - 1);
                double ratio = (pivotSize.getSize() + l2Size) / (pivotSize.getSize() + l2Size + l3Size);

                double w, h;
                if (aspectRatio >= 1) {
                    w = ratio * box2.getWidth();
                    ratio = pivotSize.getSize() / (pivotSize.getSize() + l2Size);
                    h = ratio * box2.getHeight();
                } else {
                    h = ratio * box2.getHeight();
                    ratio = pivotSize.getSize() / (pivotSize.getSize() + l2Size);
                    w = ratio * box2.getWidth();
                }

                double pivotAspectRatio = w / h;
                // The first candidate is always taken so the search starts from a real value; the
                // strict comparison means the earliest i wins ties.
                if (first) {
                    first = false;

                    bestAspectRatio = pivotAspectRatio;
                    bestWidth = w;
                    bestHeight = h;
                    bestIndex = i;
                } else if (Math.abs(pivotAspectRatio - 1) < Math.abs(bestAspectRatio - 1)) {
                    bestAspectRatio = pivotAspectRatio;
                    bestWidth = w;
                    bestHeight = h;
                    bestIndex = i;
                }
            }

            // bestIndex is at least pivotIndex+1, so L2 always has one or more items here. L3
            // stays null when the best split put every remaining item in L2.
            l2 = new TreeMapNode[bestIndex - pivotIndex];
            System.arraycopy(children, pivotIndex + 1, l2, 0, l2.length);
            if (children.length - 1 - bestIndex > 0) {
                l3 = new TreeMapNode[children.length - 1 - bestIndex];
                System.arraycopy(children, bestIndex + 1, l3, 0, l3.length);
            } else {
                l3 = null;
            }

            // Step 6: Second Row Layout
            if (aspectRatio >= 1) {
                // Wide: the pivot sits on top of the chosen column, L2 below it, and L3 fills the
                // full-height remainder to the right. Tall: the pivot sits at the left of the
                // chosen row, L2 to its right, and L3 fills the full-width remainder below.
                rp = new Rectangle2D.Double(box2.getX(), box2.getY(), bestWidth, bestHeight);
                r2 = new Rectangle2D.Double(box2.getX(), box2.getY() + bestHeight, bestWidth, box2.getHeight() - bestHeight);
                if (l3 != null) {
                    r3 = new Rectangle2D.Double(box2.getX() + bestWidth, box2.getY(), box2.getWidth() - bestWidth, box2.getHeight());
                }
            } else {
                rp = new Rectangle2D.Double(box2.getX(), box2.getY(), bestWidth, bestHeight);
                r2 = new Rectangle2D.Double(box2.getX() + bestWidth, box2.getY(), box2.getWidth() - bestWidth, bestHeight);
                if (l3 != null) {
                    r3 = new Rectangle2D.Double(box2.getX(), box2.getY() + bestHeight, box2.getWidth(), box2.getHeight() - bestHeight);
                }
            }
        } else if (d > 0) {
            // One or two trailing items all go to L2 and share box2 with the pivot, split across
            // box2's other axis: wide bounds stack the pivot over L2, tall bounds put them side by
            // side.
            l2 = new TreeMapNode[d];
            System.arraycopy(children, pivotIndex + 1, l2, 0, d);

            double ratio = pivotSize.getSize() / (pivotSize.getSize() + sum(l2, 0, l2.length - 1));
            if (aspectRatio >= 1) {
                double h = ratio * box2.getHeight();
                rp = new Rectangle2D.Double(box2.getX(), box2.getY(), box2.getWidth(), h);
                r2 = new Rectangle2D.Double(box2.getX(), box2.getY() + h, box2.getWidth(), box2.getHeight() - h);
            } else {
                double w = ratio * box2.getWidth();
                rp = new Rectangle2D.Double(box2.getX(), box2.getY(), w, box2.getHeight());
                r2 = new Rectangle2D.Double(box2.getX() + w, box2.getY(), box2.getWidth() - w, box2.getHeight());
            }
        } else {
            // The pivot is the last item, so it takes all of box2.
            rp = box2;
        }

        // Step 7: Repeat Steps 1-6 to layout the remaining items.
        Rectangle2D[] l1rectangles;
        // A group of one takes its box directly, while larger groups recurse. Each box's area
        // already equals its group's total size, so the invariant carries down. An empty l1 yields
        // null and adds no rectangles.
        if (l1.length > 1) {
            l1rectangles = layout(l1, r1);
        } else if (l1.length == 1) {
            l1rectangles = new Rectangle2D[1];
            l1rectangles[0] = r1;
        } else {
            l1rectangles = null;
        }

        Rectangle2D[] l2rectangles;
        if (l2 != null) {
            if (l2.length > 1) {
                l2rectangles = layout(l2, r2);
            } else if (l2.length == 1) {
                l2rectangles = new Rectangle2D[1];
                l2rectangles[0] = r2;
            } else {
                l2rectangles = null;
            }
        } else {
            l2rectangles = null;
        }

        Rectangle2D[] l3rectangles;
        if (l3 != null) {
            if (l3.length > 1) {
                l3rectangles = layout(l3, r3);
            } else if (l3.length == 1) {
                l3rectangles = new Rectangle2D[1];
                l3rectangles[0] = r3;
            } else {
                l3rectangles = null;
            }
        } else {
            l3rectangles = null;
        }

        // One slot for the pivot plus each group's length, which adds up to children.length.
        int count = l1.length + 1;
        if (l2 != null)
            count += l2.length;
        if (l3 != null)
            count += l3.length;

        // Concatenating l1, pivot, l2 and l3 restores the input index order, since those groups
        // are consecutive slices of children.
        Rectangle2D[] rectangles = new Rectangle2D[count];
        int i = 0;
        if (l1rectangles != null) {
            System.arraycopy(l1rectangles, 0, rectangles, 0, l1rectangles.length);
            i = l1rectangles.length;
        }
        rectangles[i] = rp;
        ++i;
        if (l2rectangles != null) {
            System.arraycopy(l2rectangles, 0, rectangles, i, l2rectangles.length);
            i += l2rectangles.length;
        }
        // After the copies, rectangles.length equals children.length, so the size test that
        // follows applies the alternative shapes to three to five items at every level of
        // recursion.
        if (l3rectangles != null)
            System.arraycopy(l3rectangles, 0, rectangles, i, l3rectangles.length);

        // Try alternative layouts for small item counts
        if (rectangles.length >= 3 && rectangles.length <= 5)
            return tryAlternativeLayouts(children, bounds, rectangles);

        return rectangles;
    }

    /**
     * Keeps whichever candidate has the lowest average aspect ratio. Because the test is strict,
     * the pivot result stays on a tie. For four items, the snake layout is compared with the
     * winner of the quad test. Other counts fall through the switch and return the input
     * unchanged.
     */
    Rectangle2D[] tryAlternativeLayouts(TreeMapNode[] children, Rectangle2D bounds, Rectangle2D[] rectangles) {
        Rectangle2D[] newRectangles;
        Rectangle2D[] bestRectangles = rectangles;

        switch (children.length) {
            case 3:
                newRectangles = tryLayout3(children, bounds);
                if (computeAverageAspectRatio(newRectangles) < computeAverageAspectRatio(bestRectangles))
                    bestRectangles = newRectangles;
                break;

            case 4:
                // layout quad
                newRectangles = tryLayout4Quad(children, bounds);
                if (computeAverageAspectRatio(newRectangles) < computeAverageAspectRatio(bestRectangles))
                    bestRectangles = newRectangles;

                // try snake
                newRectangles = tryLayout4Snake(children, bounds);
                if (computeAverageAspectRatio(newRectangles) < computeAverageAspectRatio(bestRectangles))
                    bestRectangles = newRectangles;
                break;

            case 5:
                newRectangles = tryLayout5(children, bounds);
                if (computeAverageAspectRatio(newRectangles) < computeAverageAspectRatio(bestRectangles))
                    bestRectangles = newRectangles;
                break;
        }

        return bestRectangles;
    }

    /**
     * Cuts the bounds into three strips across its longer side, each as thick as its share of the
     * total size; the offsets accumulate so the strips stay in input order.
     */
    private Rectangle2D[] tryLayout3(TreeMapNode[] children, Rectangle2D bounds) {
        Rectangle2D[] newRectangles;
        newRectangles = new Rectangle2D[3];
        double sumSize = (children[0].getSize() + children[1].getSize() + children[2].getSize());
        double ratio1 = children[0].getSize() / sumSize;
        double ratio2 = children[1].getSize() / sumSize;
        double ratio3 = children[2].getSize() / sumSize;
        double aspectRatio = bounds.getWidth() / bounds.getHeight();

        if (aspectRatio >= 1) {
            double w1 = ratio1 * bounds.getWidth();
            double w2 = ratio2 * bounds.getWidth();
            double w3 = ratio3 * bounds.getWidth();
            newRectangles[0] = new Rectangle2D.Double(bounds.getX(), bounds.getY(), w1, bounds.getHeight());
            newRectangles[1] = new Rectangle2D.Double(bounds.getX() + w1, bounds.getY(), w2, bounds.getHeight());
            newRectangles[2] = new Rectangle2D.Double(bounds.getX() + w1 + w2, bounds.getY(), w3, bounds.getHeight());
        } else {
            double h1 = ratio1 * bounds.getHeight();
            double h2 = ratio2 * bounds.getHeight();
            double h3 = ratio3 * bounds.getHeight();
            newRectangles[0] = new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), h1);
            newRectangles[1] = new Rectangle2D.Double(bounds.getX(), bounds.getY() + h1, bounds.getWidth(), h2);
            newRectangles[2] = new Rectangle2D.Double(bounds.getX(), bounds.getY() + h1 + h2, bounds.getWidth(), h3);
        }

        return newRectangles;
    }

    /**
     * Builds a two-by-two grid. Children 0 and 1 share the first column (wide) or row (tall),
     * sized by their combined share; children 2 and 3 take the second, and each pair is split by
     * its own ratio. Example: equal sizes in a 4x2 box give w = 2 and h = 1, so four 2x1 cells.
     */
    private Rectangle2D[] tryLayout4Quad(TreeMapNode[] children, Rectangle2D bounds) {
        Rectangle2D[] newRectangles;
        newRectangles = new Rectangle2D[4];
        double sumSize = (children[0].getSize() + children[1].getSize() + children[2].getSize() + children[3].getSize());
        double ratio1 = (children[0].getSize() + children[1].getSize()) / sumSize; // first column or row
        double aspectRatio = bounds.getWidth() / bounds.getHeight();
        double ratio2;

        if (aspectRatio >= 1) {
            double w = ratio1 * bounds.getWidth();
            ratio2 = children[0].getSize() / (children[0].getSize() + children[1].getSize());
            double h = ratio2 * bounds.getHeight();
            newRectangles[0] = new Rectangle2D.Double(bounds.getX(), bounds.getY(), w, h);
            newRectangles[1] = new Rectangle2D.Double(bounds.getX(), bounds.getY() + h, w, bounds.getHeight() - h);

            ratio2 = children[2].getSize() / (children[2].getSize() + children[3].getSize());
            h = ratio2 * bounds.getHeight();
            newRectangles[2] = new Rectangle2D.Double(bounds.getX() + w, bounds.getY(), bounds.getWidth() - w, h);
            newRectangles[3] = new Rectangle2D.Double(bounds.getX() + w, bounds.getY() + h, bounds.getWidth() - w, bounds.getHeight() - h);
        } else {
            double h = ratio1 * bounds.getHeight();
            ratio2 = children[0].getSize() / (children[0].getSize() + children[1].getSize());
            double w = ratio2 * bounds.getWidth();
            newRectangles[0] = new Rectangle2D.Double(bounds.getX(), bounds.getY(), w, h);
            newRectangles[1] = new Rectangle2D.Double(bounds.getX() + w, bounds.getY(), bounds.getWidth() - w, h);

            ratio2 = children[2].getSize() / (children[2].getSize() + children[3].getSize());
            w = ratio2 * bounds.getWidth();
            newRectangles[2] = new Rectangle2D.Double(bounds.getX(), bounds.getY() + h, w, bounds.getHeight() - h);
            newRectangles[3] = new Rectangle2D.Double(bounds.getX() + w, bounds.getY() + h, bounds.getWidth() - w, bounds.getHeight() - h);
        }

        return newRectangles;
    }

    /**
     * Uses the same proportional strips as tryLayout3, with four items along the longer side.
     */
    private Rectangle2D[] tryLayout4Snake(TreeMapNode[] children, Rectangle2D bounds) {
        Rectangle2D[] newRectangles;
        newRectangles = new Rectangle2D[4];
        double sumSize = (children[0].getSize() + children[1].getSize() + children[2].getSize() + children[3].getSize());
        double ratio1 = children[0].getSize() / sumSize;
        double ratio2 = children[1].getSize() / sumSize;
        double ratio3 = children[2].getSize() / sumSize;
        double ratio4 = children[3].getSize() / sumSize;
        double aspectRatio = bounds.getWidth() / bounds.getHeight();

        if (aspectRatio >= 1) {
            double w1 = ratio1 * bounds.getWidth();
            double w2 = ratio2 * bounds.getWidth();
            double w3 = ratio3 * bounds.getWidth();
            double w4 = ratio4 * bounds.getWidth();
            newRectangles[0] = new Rectangle2D.Double(bounds.getX(), bounds.getY(), w1, bounds.getHeight());
            newRectangles[1] = new Rectangle2D.Double(bounds.getX() + w1, bounds.getY(), w2, bounds.getHeight());
            newRectangles[2] = new Rectangle2D.Double(bounds.getX() + w1 + w2, bounds.getY(), w3, bounds.getHeight());
            newRectangles[3] = new Rectangle2D.Double(bounds.getX() + w1 + w2 + w3, bounds.getY(), w4, bounds.getHeight());
        } else {
            double h1 = ratio1 * bounds.getHeight();
            double h2 = ratio2 * bounds.getHeight();
            double h3 = ratio3 * bounds.getHeight();
            double h4 = ratio4 * bounds.getHeight();
            newRectangles[0] = new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), h1);
            newRectangles[1] = new Rectangle2D.Double(bounds.getX(), bounds.getY() + h1, bounds.getWidth(), h2);
            newRectangles[2] = new Rectangle2D.Double(bounds.getX(), bounds.getY() + h1 + h2, bounds.getWidth(), h3);
            newRectangles[3] = new Rectangle2D.Double(bounds.getX(), bounds.getY() + h1 + h2 + h3, bounds.getWidth(), h4);
        }

        return newRectangles;
    }

    /**
     * Uses five proportional strips along the longer side, in input order.
     */
    private Rectangle2D[] tryLayout5(TreeMapNode[] children, Rectangle2D bounds) {
        Rectangle2D[] newRectangles;
        newRectangles = new Rectangle2D[5];
        double sumSize = (children[0].getSize() + children[1].getSize() + children[2].getSize() + children[3].getSize() + children[4].getSize());
        double ratio1 = children[0].getSize() / sumSize;
        double ratio2 = children[1].getSize() / sumSize;
        double ratio3 = children[2].getSize() / sumSize;
        double ratio4 = children[3].getSize() / sumSize;
        double ratio5 = children[4].getSize() / sumSize;
        double aspectRatio = bounds.getWidth() / bounds.getHeight();

        if (aspectRatio >= 1) {
            double w1 = ratio1 * bounds.getWidth();
            double w2 = ratio2 * bounds.getWidth();
            double w3 = ratio3 * bounds.getWidth();
            double w4 = ratio4 * bounds.getWidth();
            double w5 = ratio5 * bounds.getWidth();
            newRectangles[0] = new Rectangle2D.Double(bounds.getX(), bounds.getY(), w1, bounds.getHeight());
            newRectangles[1] = new Rectangle2D.Double(bounds.getX() + w1, bounds.getY(), w2, bounds.getHeight());
            newRectangles[2] = new Rectangle2D.Double(bounds.getX() + w1 + w2, bounds.getY(), w3, bounds.getHeight());
            newRectangles[3] = new Rectangle2D.Double(bounds.getX() + w1 + w2 + w3, bounds.getY(), w4, bounds.getHeight());
            newRectangles[4] = new Rectangle2D.Double(bounds.getX() + w1 + w2 + w3 + w4, bounds.getY(), w5, bounds.getHeight());
        } else {
            double h1 = ratio1 * bounds.getHeight();
            double h2 = ratio2 * bounds.getHeight();
            double h3 = ratio3 * bounds.getHeight();
            double h4 = ratio4 * bounds.getHeight();
            double h5 = ratio5 * bounds.getHeight();
            newRectangles[0] = new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), h1);
            newRectangles[1] = new Rectangle2D.Double(bounds.getX(), bounds.getY() + h1, bounds.getWidth(), h2);
            newRectangles[2] = new Rectangle2D.Double(bounds.getX(), bounds.getY() + h1 + h2, bounds.getWidth(), h3);
            newRectangles[3] = new Rectangle2D.Double(bounds.getX(), bounds.getY() + h1 + h2 + h3, bounds.getWidth(), h4);
            newRectangles[4] = new Rectangle2D.Double(bounds.getX(), bounds.getY() + h1 + h2 + h3 + h4, bounds.getWidth(), h5);
        }

        return newRectangles;
    }

    /**
     * Averages max(w/h, h/w), which is 1 for a square and grows as a rectangle stretches.
     * Zero-width or zero-height rectangles are skipped so they add no infinity. Example: 6x2 and
     * 2x2 give (3 + 1) / 2 = 2. If every rectangle is skipped the result is 0/0, which is NaN, and
     * any < comparison with NaN is false.
     */
    double computeAverageAspectRatio(Rectangle2D[] rectangles) {
        double sum = 0;
        int count = 0;

        for (int i = 0; i < rectangles.length; i++)  {
            double width = rectangles[i].getWidth();
            double height = rectangles[i].getHeight();
            if (width != 0 && height != 0) {
                double aspectRatio = Math.max(width / height, height / width);
                sum += aspectRatio;
                ++count;
            }
        }

        return sum / count;
    }

    /**
     * Chooses which child index becomes the pivot; layout calls it only with three or more
     * children.
     */
    public interface Type {
        int computePivotIndex(TreeMapNode[] children);
    }

    /**
     * Picks the largest size; the strict > keeps the first of several equal sizes.
     */
    public static class Biggest implements Type {
        @Override
        public int computePivotIndex(TreeMapNode[] children) {
            int index = 0;
            double biggest = 0;
            boolean first = true;
            for (int i = 0; i < children.length; i++) {
                if (first || children[i].getSize() > biggest) {
                    first = false;
                    biggest = children[i].getSize();
                    index = i;
                }
            }

            return index;
        }

        @Override
        public String toString() {
            return "Biggest";
        }
    }

    /**
     * Takes the central index, rounding down for even counts: 4 children give 1 and 5 give 2.
     */
    public static class Middle implements Type {
        @Override
        public int computePivotIndex(TreeMapNode[] children) {
            return (children.length - 1) / 2;
        }

        @Override
        public String toString() {
            return "Middle";
        }
    }

    /**
     * Picks the index where the total before it and the total from it onward are most nearly
     * equal, measured by the larger-over-smaller quotient. Example: sizes 4, 3, 2, 1 give an
     * infinite ratio at i = 0 (left is 0), 6/4 = 1.5 at i = 1, 7/3 at i = 2 and 9 at i = 3, so
     * index 1 wins.
     */
    public static class SplitSize implements Type {
        @Override
        public int computePivotIndex(TreeMapNode[] children) {
            int index = 0;
            double bestRatio = 0;
            boolean first = true;

            double leftSize = 0d;
            double rightSize = AbstractAlgorithm.sum(children, 0, children.length - 1);
            for (int i = 0; i < children.length; i++) {
                double ratio = Math.max(leftSize / rightSize, rightSize / leftSize);
                if (first || ratio < bestRatio) {
                    first = false;
                    bestRatio = ratio;
                    index = i;
                }

                leftSize += children[i].getSize();
                rightSize -= children[i].getSize();
            }

            return index;
        }

        @Override
        public String toString() {
            return "Split Size";
        }
    }

    /**
     * Accepts only Rectangle2D shapes, matching the rectangles this layout produces.
     */
    @Override
    public boolean isCompatible(Shape shape) {
        return shape instanceof Rectangle2D;
    }

    /**
     * Yields, for example, "Pivot by Split Size" with the default type.
     */
    String getName() {
        return "Pivot by " + type.toString();
    }

    @Override
    public String toString() {
        return getName();
    }
}
