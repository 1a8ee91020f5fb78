/*
 * Keeps an outside single-item probing selection of rows in step with the tree map's probing of
 * nodes. The superclass does the syncing, and this class gives both conversions. Rows become nodes
 * through the model lookup, and nodes become rows by their own row.
 */
package com.daltevex.treemap;

import com.daltevex.selection.AbstractSingleSelectionCoordinator;
import com.daltevex.selection.MutableSingleSelection;

/**
 * Coordinates the probing.
 * 
 * @noinspection unchecked
 */
public class TreeMapProbingCoordinator<Row, N extends AbstractTreeMapNode<N, Row, ?, ?, ?>> extends AbstractSingleSelectionCoordinator<Row, N> {

    private TreeMapModel<N, Row, ?, ?, ?> model;

    @SuppressWarnings("unchecked")
    public TreeMapProbingCoordinator(MutableSingleSelection<Row> probing, TreeMapModel<N, Row, ?, ?, ?> model) {
        super(probing, model.getProbing());
        this.model = model;
    }

    @Override
    public N a2b(Row row) {
        // Unchecked cast of the node the model finds for this row.
        return (N) model.getNode(row);
    }

    @Override
    public Row b2a(N n) {
        // A null node, meaning nothing probed, yields a null row instead of throwing.
        return n != null ? n.getRow() : null;
    }
}
