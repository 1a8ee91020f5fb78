/*
 * Keeps a row-level filter and the tree map's node-level filter in step. The superclass does the
 * propagation between the two, and this class only supplies the conversions each way. Rows map to
 * nodes through the model, and nodes map back by their own row.
 */
package com.daltevex.treemap;

import com.daltevex.filter.AbstractFilterCoordinator;
import com.daltevex.filter.MutableFilter;

/**
 * Coordinates the filter.
 * 
 * @noinspection unchecked
 */
public class TreeMapFilterCoordinator<Row, N extends AbstractTreeMapNode<N, Row, ?, ?, ?>> extends AbstractFilterCoordinator<Row, N> {

    private TreeMapModel<N, Row, ?, ?, ?> model;

    @SuppressWarnings("unchecked")
    public TreeMapFilterCoordinator(MutableFilter<Row> filter, TreeMapModel<N, Row, ?, ?, ?> model) {
        super(filter, model.getFilter());
        this.model = model;
    }

    @Override
    public N a2b(Row row) {
        // Unchecked cast of whatever node the model returns for this row.
        return (N) model.getNode(row);
    }

    @Override
    public Row b2a(N n) {
        // A null node yields a null row instead of throwing.
        return n != null ? n.getRow() : null;
    }
}
