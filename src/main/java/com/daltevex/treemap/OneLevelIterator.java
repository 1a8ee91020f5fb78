package com.daltevex.treemap;

import java.awt.Color;
import java.awt.Font;

/**
 * iterate over one level in a TreeMapModel.
 *
 */
class OneLevelIterator<T, Row, Column> extends BreadthFirstIterator<T, Row, Column> {

    /**
     * Adds nothing to BreadthFirstIterator; traversal is exactly the superclass's, starting at
     * firstNode.
     */
    OneLevelIterator(TreeMapModel<T, Row, Column, Color, Font> model, T firstNode) {
        super(model, firstNode);
    }
}
