/*
 * Wraps the root of a bounding-box quadtree built over an enlarged rectangle around a shape.
 * Overlap between two such trees is found by descending both at once, expanding only pairs whose
 * boxes intersect. An overlap is reported as soon as two intersecting leaves meet. setTranslation
 * moves the whole tree, and DefaultWord calls it whenever its word is relocated.
 */
package com.daltevex.treemap.tagcloud;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.Stack;

public class HierarchicalBoundingBoxes {

    private final HierarchicalBoundingBox topBox;

    public HierarchicalBoundingBoxes(Shape shape, int depth, double sizeFactor) {

        // Get shape bounds
        Rectangle2D bounds = shape.getBounds2D();

        // Increase bounds
        double sizeIncrease;
        // Both sides grow by the same margin, taken from the longer side. With sizeFactor 1.25, a
        // 100x20 box gets sizeIncrease 25 and becomes 125x45, shifted 12.5 up and left to stay
        // centered.
        double aspect = bounds.getWidth() / bounds.getHeight();
        if (aspect > 1) {
            sizeIncrease = bounds.getWidth() * (sizeFactor - 1.0);
        } else {
            sizeIncrease = bounds.getHeight() * (sizeFactor - 1.0);
        }
        bounds.setRect(
                bounds.getX() - sizeIncrease / 2,
                bounds.getY() - sizeIncrease / 2,
                bounds.getWidth() + sizeIncrease,
                bounds.getHeight() + sizeIncrease);

        // depth counts the root, so depth - 1 subdivisions remain. With depth 6, leaves are 1/32
        // of the enlarged box on each side, and a depth of 1 or less makes the root a leaf.
        this.topBox = new HierarchicalBoundingBox(bounds, shape, depth - 1);
    }

    public boolean intersects(HierarchicalBoundingBoxes otherBoundingBoxes) {

        HierarchicalBoundingBox current = topBox;
        HierarchicalBoundingBox other = otherBoundingBoxes.topBox;

        // Roots that do not overlap return false at once, without allocating the stack.
        if (current.getBounds().intersects(other.getBounds())) {

            // Avoid recursive calls: Put pair of bounding boxes into a stack
            Stack<HierarchicalBoundingBoxPair> boxes = new Stack<>();
            boxes.push(new HierarchicalBoundingBoxPair(topBox, otherBoundingBoxes.topBox));

            // A leaf stands in as its own single child. It is then compared against the other
            // tree's finer boxes until both sides reach leaves.
            do {
                HierarchicalBoundingBox[] currentChildren;
                if (!current.isLeaf()) {
                    currentChildren = current.getChildren();
                } else {
                    currentChildren = new HierarchicalBoundingBox[] {current};
                }

                HierarchicalBoundingBox[] otherChildren;
                if (!other.isLeaf()) {
                    otherChildren = other.getChildren();
                } else {
                    otherChildren = new HierarchicalBoundingBox[]{other};
                }

                // Null slots are quadrants the shape never touched, so they cannot cause an
                // overlap.
                for (HierarchicalBoundingBox currentChild: currentChildren) {
                    if (currentChild != null) {
                        for (HierarchicalBoundingBox otherChild: otherChildren) {
                            if (otherChild != null) {

                                // Do currentChild and otherBox intersect?
                                if (currentChild.getBounds().intersects(otherChild.getBounds())) {

                                    // Check leaf
                                    if (currentChild.isLeaf() && otherChild.isLeaf()) {
                                        return true;
                                    }

                                    // Put pair of bounding boxes into a stack
                                    boxes.push(new HierarchicalBoundingBoxPair(currentChild, otherChild));
                                }
                            }
                        }
                    }
                }

                // Pop pair from stack
                HierarchicalBoundingBoxPair pair = boxes.pop();
                // The root pair pushed before the loop sits at the bottom of the stack. Popping it
                // empties the stack and ends the loop without comparing the roots again; every
                // other popped pair is expanded in the next pass.
                current = pair.getThisBox();
                other = pair.getOtherBox();

            } while (!boxes.isEmpty());
        }

        return false;
    }

    /**
     * The root shifts every box in the tree by the same offset from its original corner.
     */
    public void setTranslation(double xPos, double yPos) {
        topBox.setTranslation(xPos, yPos);
    }

}
