/*
 * Lays children out as a grid of equal square tiles, ignoring their sizes. calculateTileSize picks
 * a square side that lets every child fit the parent's bounds. breadthFirstLayout fills rows left
 * to right and wraps when the next tile would pass the right edge.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Matrix based algorithm.
 *
 */
class MatrixAlgorithm extends AbstractAlgorithm {

    @Override
    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double sumSize, int maxHorizontalPoint, int maxVerticalPoint, TreeMapWorker worker) {
        // No children means nothing to place; a single child takes the whole parent shape.
        if (children.length == 0) {
            return true;
        } else if (children.length == 1) {
            children[0].setShape(shape);
            return true;
        } else {
            Rectangle2D bounds = shape.getBounds2D();
            double tileSize = calculateTileSize(bounds.getWidth(), bounds.getHeight(), children.length);
            double x = bounds.getX();
            double y = bounds.getY();
            int col = 0;
            int row = 0;
            // After each tile x advances, and a new row starts when the following tile would not
            // fit. Example: width 10 and tile 3 place tiles at x 0, 3 and 6, then wrap because
            // (3+1)*3=12 exceeds 10.
            for (MutableTreeMapNode n : children) {
                n.setShape(new Rectangle2D.Double(x, y, tileSize, tileSize));
                col++;
                x = bounds.getX() + tileSize * col;
                if ((col + 1) * tileSize > bounds.getWidth()) {
                    x = bounds.getX();
                    row++;
                    y = bounds.getY() + tileSize * row;
                    col = 0;
                }
            }
        }

        return false;
    }

    /**
     * cols = ceil(sqrt(w*n/h)) and rows = ceil(n/cols); the tile is the smaller of column width
     * and row height, so squares fit both ways. Example: 200x100 with n=5 gives sqrt(10)≈3.16, so
     * 4 cols and 2 rows, and min(50,50)=50.
     */
    protected double calculateTileSize(double width, double height, int n) {
        double cols = Math.ceil(Math.sqrt(width * (double) n / height));
        double rows = Math.ceil((double) n / cols);
        double p1 = width / cols;
        double p2 = height / rows;
        return Math.min(p1, p2);
    }

    public boolean isCompatible(final Shape shape) {
        return shape instanceof Rectangle2D;
    }

    @Override
    public boolean isSpaceFilling() {
        return false;
    }

    private static String getName() {
        return "Matrix";
    }

    @Override
    public String toString() {
        return getName();
    }
}
