package com.daltevex.treemap;

import java.awt.Shape;

/**
 * Gives the space left for the children inside a parent's shape.
 */
public interface Nesting<N, Row, Column, Color, Font> {

    Shape getNested(TreeMapModel<N, Row, Column, Color, Font> model, N currentRoot, N node, Shape shape);
}
