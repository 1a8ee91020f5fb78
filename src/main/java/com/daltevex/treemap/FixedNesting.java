/*
 * Shrinks a node's rectangle inward by a fixed margin on all four sides, so children nest inside a
 * band of their parent. The root, non-rectangular shapes and rectangles too small for the inset
 * are returned unchanged.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Fixed width nesting.
 *
 */
class FixedNesting<N, Row, Column, Color, Font> extends AbstractNesting<N, Row, Column, Color, Font> {

    @Override
    public Shape subtract(TreeMapModel<N,Row,Column,Color,Font> model, Shape shape, N node, double nestingScaling) {
        if (model.isRoot(node)) {
            return shape;
        } else {
            if ((shape instanceof Rectangle2D)) {
                Rectangle2D rectangle = ((Rectangle2D) shape);
                // Width must exceed 2*scaling+1 while height may equal it. Example: with scaling
                // 3, width must be over 7 and height at least 7, and a 20x10 rectangle at (0,0)
                // becomes (3,3,14,4).
                if (rectangle.getWidth() > nestingScaling * 2 + 1 && rectangle.getHeight() >= nestingScaling * 2 + 1) {
                    return new Rectangle2D.Double(rectangle.getX() + nestingScaling, rectangle.getY() + nestingScaling, rectangle.getWidth() - nestingScaling * 2.0, rectangle.getHeight() - nestingScaling * 2.0);
                } else {
                    return shape;
                }
            } else {
                return shape;
            }
        }
    }

    @Override
    public String toString() {
        return "Fixed";
    }


}
