/*
 * Lays a tree out as an icicle, where each depth level is a column of equal width and children
 * split their parent's vertical extent in proportion to their size. startLayout first finds how
 * many levels lie between the root and its deepest leaf, which fixes the column width.
 * breadthFirstLayout then places children. Children of the root area fill the first column;
 * children of an IcicleRectangle2D go in the column to its right.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Icicle based algorithm.
 *
 */
public class IcicleAlgorithm<N,Row,Column,Color,Font> extends AbstractAlgorithm<N,Row,Column,Color,Font> {

    /**
     * Levels from the root to its deepest leaf; set by startLayout and used as the column-count
     * divisor, so it must be set before breadthFirstLayout runs.
     */
    int maxDepth = 0;

    @Override
    public void startLayout(Rectangle2D bounds, TreeMapModel<N,Row,Column,Color,Font> treeMap, N root, TreeMapWorker worker) {
        super.startLayout(bounds, treeMap, root, worker);
        // Levels are absolute in the model, so the root's level is subtracted. Example: root at
        // level 1 and deepest leaf at level 4 give 3 columns.
        maxDepth = getMaxDepthToLeaf(treeMap, root)-treeMap.getLevel(root);
    }

    /**
     * Walks every node under root depth-first and keeps the largest level among nodes without
     * children; the result is 0 if no leaf has a positive level.
     */
    private int getMaxDepthToLeaf(final TreeMapModel treeMap, final Object root) {
        int maxDepth = 0;
        for (Object n : treeMap.depthFirstIterator(root)) {
            if (treeMap.hasNoChildren(n)) {
                int curDepth = treeMap.getLevel(n);
                if (curDepth > maxDepth) {
                    maxDepth = curDepth;
                }
            }
        }
        return maxDepth;
    }

    @Override
    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double sumSize, int maxHorizontalPoint, int maxVerticalPoint, TreeMapWorker worker) {
        // The parent was placed by this algorithm, so its children go one column to the right (x +
        // w) with the same width.
        if (shape instanceof IcicleRectangle2D) {
            Rectangle2D bounds = shape.getBounds2D();
            double w = bounds.getWidth();
            double position = 0.0;
            double share;
            for (MutableTreeMapNode n : children) {
                // Each child's height is its share of sumSize, and position accumulates the shares
                // so children stack top to bottom without gaps. Example: parent height 100 and
                // sizes 1 and 3 (sum 4) give heights 25 and 75 at y offsets 0 and 25.
                share = n.getSize() / sumSize;
                Rectangle2D.Double r = new IcicleRectangle2D(bounds.getX() + w, bounds.getY() + bounds.getHeight() * position, w, bounds.getHeight() * share, bounds.getWidth());
                n.setShape(r);
                position += share;
            }
        } else {
            // Top-level call: the whole area is cut into maxDepth columns and children fill the
            // first one. For example, width 300 and maxDepth 3 give columns 100 wide.
            Rectangle2D bounds = shape.getBounds2D();
            double w = bounds.getWidth() / maxDepth;
            double position = 0.0;
            double share;
            for (MutableTreeMapNode n : children) {
                share = n.getSize() / sumSize;
                Rectangle2D.Double r = new IcicleRectangle2D(bounds.getX(), bounds.getY() + bounds.getHeight() * position, w, bounds.getHeight() * share, w);
                n.setShape(r);
                position += share;
            }
        }

        return false;
    }

    /**
     * Its type tells breadthFirstLayout that a shape belongs to a placed level; fullWidth records
     * a width given at construction.
     */
    private static class IcicleRectangle2D extends Rectangle2D.Double {

        public double fullWidth;

        private IcicleRectangle2D(double x, double y, double w, double h, double fullWidth) {
            super(x, y, w, h);
            this.fullWidth = fullWidth;
        }

    }

    @Override
    public boolean isRenderingParentLabelSupported() {
        return true;
    }

    @Override
    public boolean isRenderingLeafLabelsSupported() {
        return true;
    }

    @Override
    public boolean isColorParent() {
        return true;
    }

    /**
     * Children are placed beside their parent's column, not inside its shape.
     */
    @Override
    public boolean isChildContained() {
        return false;
    }

    /**
     * Only rectangles are accepted, because the layout works on rectangular bounds and cells.
     */
    public boolean isCompatible(Shape shape) {
        return shape instanceof Rectangle2D;
    }

    @Override
    public boolean isSpaceFilling() {
        return false;
    }

    @Override
    public String toString() {
        return "Icicle";
    }
}
