/*
 * Gives every pass the same order, the model's preorder enumeration from root, without consulting
 * the pass number.
 */
package com.daltevex.treemap;

/**
 * Partial implementation of node renderer
 *
 */
abstract class AbstractNodeRenderer<C, N, Row, Column, Color, Font> implements NodeRenderer<C, N, Row, Column, Color, Font> {

    public Iterable<N> getOrder(TreeMapView<C, N, Row, Column, Color, Font> context, final N root, final int pass) {
        return context.getModel().preorderEnumeration(root);
    }
}
