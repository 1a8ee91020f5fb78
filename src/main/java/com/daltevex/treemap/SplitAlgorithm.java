/*
 * Recursively splits a list of children into two size-balanced halves and divides the rectangle
 * across its longer side in proportion to their sums, until each part holds one child.
 * breadthFirstLayout copies the children into a mutable list. splitLayout moves items off the
 * front into the first half, keeps the rest as the second half, and recurses on both.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Split layout algorithm.
 *
 */
class SplitAlgorithm extends AbstractAlgorithm {

    @Override
    public boolean breadthFirstLayout(final Shape shape,
                                      final MutableTreeMapNode parent,
                                      final MutableTreeMapNode[] children,
                                      final double sumSize,
                                      final int horizontalVanishingPoint,
                                      final int verticalVanishingPoint,
                                      final TreeMapWorker worker) {
        Rectangle2D bounds;
        {
            bounds = shape.getBounds2D();

            // A copy is needed because splitLayout removes elements from the list it receives.
            List<MutableTreeMapNode> items = new ArrayList<MutableTreeMapNode>();
            for (MutableTreeMapNode child : children) {
                items.add(child);
            }
            splitLayout(items, bounds);
        }
        return false;
    }

    private boolean splitLayout(final List<MutableTreeMapNode> items, final Rectangle2D bounds) {
        // An empty list assigns no shapes.
        if (items.size() == 0) {
            return true;
        } else if (items.size() == 1) {
            items.get(0).setShape(bounds);
            return true;
        } else if (items.size() > 1) {
            List<MutableTreeMapNode> firstHalf = new ArrayList<MutableTreeMapNode>();
            List<MutableTreeMapNode> secondHalf = new ArrayList<MutableTreeMapNode>();

            double sum1 = 0.0;
            double sum2 = sumSizes(items);
            // min is the target sum: half of the total.
            double min = sum2 / 2;
            double a = 0.0;

            // Move items to the first half while that brings its sum closer to half of the total
            ListIterator<MutableTreeMapNode> it = items.listIterator();
            while (it.hasNext()) {
                MutableTreeMapNode item = it.next();
                a = sum1 + item.getSize();
                // Stops before an item that would move the first half's sum farther from half, and
                // never moves the last item, so the second half is not empty; sizes 4,3,3 (target
                // 5) move 4, then stop because 7 is farther from 5, giving {4} and {3,3}.
                if (Math.abs(min - a) > Math.abs(min - sum1) || !it.hasNext()) {
                    break;
                }
                it.remove();
                firstHalf.add(item);
                sum1 = a;
            }

            // After removals, items holds only the unmoved tail, which becomes the second half.
            secondHalf = items;

            Rectangle2D boundsFirstHalf;
            Rectangle2D boundsSecondHalf;
            // Wide bounds split side by side, otherwise top and bottom; {4} and {3,3} in 100x50
            // get widths 40 and 60, and halves summing to zero make the ratio NaN.
            if (bounds.getWidth() > bounds.getHeight()) {
                boundsFirstHalf = new Rectangle2D.Double(bounds.getX(), bounds.getY(),
                        bounds.getWidth() * (sumSizes(firstHalf) / (sumSizes(firstHalf) + sumSizes(secondHalf))), bounds.getHeight());
                // The second part takes the remainder, so the two parts cover the bounds exactly.
                boundsSecondHalf = new Rectangle2D.Double(bounds.getX() + boundsFirstHalf.getWidth(), bounds.getY(),
                        bounds.getWidth() - boundsFirstHalf.getWidth(), bounds.getHeight());
            } else {
                boundsFirstHalf = new Rectangle2D.Double(bounds.getX(), bounds.getY(),
                        bounds.getWidth(), bounds.getHeight() * (sumSizes(firstHalf) / (sumSizes(firstHalf) + sumSizes(secondHalf))));
                boundsSecondHalf = new Rectangle2D.Double(bounds.getX(), bounds.getY() + boundsFirstHalf.getHeight(),
                        bounds.getWidth(), bounds.getHeight() - boundsFirstHalf.getHeight());
            }
            splitLayout(firstHalf, boundsFirstHalf);
            splitLayout(secondHalf, boundsSecondHalf);
        }

        // The caller ignores this return value.
        return false;
    }

    private double sumSizes(final List<MutableTreeMapNode> list) {
        double sum = 0;
        for (MutableTreeMapNode item : list) {
            sum += item.getSize();
        }
        return sum;
    }

    @Override
    public boolean isCompatible(final Shape shape) {
        return shape instanceof Rectangle2D;
    }

    private static String getName() {
        return "Split";
    }

    @Override
    public String toString() {
        return getName();
    }
}
