/*
 * Builds a quadtree of axis-aligned boxes over a shape. Each node keeps only the quadrants the
 * shape intersects, down to a fixed depth, so the leaves hug the outline far more closely than one
 * rectangle. Each node remembers its untranslated corner, so the whole tree can be moved without
 * rebuilding.
 */
package com.daltevex.treemap.tagcloud;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

final public class HierarchicalBoundingBox {

    /**
     * Corner at construction time. setTranslation adds the offset to this corner, not to the
     * current bounds, so repeated calls do not accumulate.
     */
    private Point2d originalLocation = new Point2d();
    private Rectangle2D bounds = new Rectangle2D.Double();
    /**
     * Slots 0 to 3 are the quadrants: 0 is top-right, 1 top-left, 2 bottom-left and 3
     * bottom-right, with y growing downward. A slot is null when the shape misses that quadrant,
     * and all four stay null in a leaf.
     */
    private HierarchicalBoundingBox[] children = new HierarchicalBoundingBox[4];
    private final boolean isLeaf;

    public HierarchicalBoundingBox(Rectangle2D bounds, Shape shape, int nSubdivisions) {
        // Copies the values, so later translation never changes the caller's rectangle.
        this.bounds.setRect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        this.originalLocation.set(bounds.getX(), bounds.getY());

        // Build recursively
        if (nSubdivisions > 0) {
            // This is not a leaf
            this.isLeaf = false;

            double halfBoundsWidth = bounds.getWidth() / 2;
            double halfBoundsHeight = bounds.getHeight() / 2;
            for (int nChild = 0; nChild < 4; nChild++) {

                double x, y;

                if (nChild == 1 || nChild == 2) {
                    x = this.bounds.getX();
                } else {
                    x = this.bounds.getX() + halfBoundsWidth;
                }
                if (nChild < 2) {
                    y = this.bounds.getY();
                } else {
                    y = this.bounds.getY() + halfBoundsHeight;
                }

                // Only keep quadrants that the shape touches
                Rectangle2D boundsForTest = new Rectangle2D.Double(x, y, halfBoundsWidth, halfBoundsHeight);
                // Quadrants the shape does not touch get no node, which prunes every box beneath
                // them.
                if (shape.intersects(boundsForTest)) {
                    children[nChild] = new HierarchicalBoundingBox(boundsForTest, shape, nSubdivisions - 1);
                }
            }
        } else {
            // This is a leaf
            this.isLeaf = true;
        }
    }

    public Rectangle2D getBounds() {
        return bounds;
    }

    public HierarchicalBoundingBox[] getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return isLeaf;
    }

    public void setTranslation(double xPos, double yPos) {
        bounds.setRect(originalLocation.x + xPos, originalLocation.y + yPos, bounds.getWidth(), bounds.getHeight());

        if (!isLeaf) {
            for (HierarchicalBoundingBox child: children) {
                if (child != null) {
                    child.setTranslation(xPos, yPos);
                }
            }
        }
    }
}
