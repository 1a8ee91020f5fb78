/*
 * Nesting shown as "None" that returns each shape unchanged, ignoring the header height, so no
 * area is taken from a node.
 */
package com.daltevex.treemap;

import java.awt.Shape;

class NoneNesting<N, Row, Column, Color, Font> extends AbstractNesting<N, Row, Column, Color, Font> {

    public Shape subtract(TreeMapModel<N, Row, Column, Color, Font> model, Shape shape, N node, double headerHeight) {
        return shape;
    }

    @Override
    public String toString() {
        return "None";
    }
}
