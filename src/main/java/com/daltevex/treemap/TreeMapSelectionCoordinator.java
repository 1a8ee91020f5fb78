/*
 * Mirrors a multi-item row selection onto the tree map's node selection and back. The superclass
 * handles the syncing, and this class converts each element. Rows go to nodes through the model's
 * lookup, and nodes return their own row.
 */
package com.daltevex.treemap;

import com.daltevex.selection.AbstractSelectionCoordinator;
import com.daltevex.selection.MutableSelection;

/**
 * Coordinates the Selection.
 * 
 * @noinspection unchecked
 */
public class TreeMapSelectionCoordinator<Row, N extends AbstractTreeMapNode<N, Row, ?, ?, ?>> extends AbstractSelectionCoordinator<Row, N> {

    private TreeMapModel<N, Row, ?, ?, ?> model;

    @SuppressWarnings("unchecked")
    public TreeMapSelectionCoordinator(MutableSelection<Row> selection, TreeMapModel<N, Row, ?, ?, ?> model) {
        super(selection, model.getSelection());
        this.model = model;
    }

    @Override
    public N a2b(Row row) {
        // Unchecked cast of the node the model finds for this row.
        return (N) model.getNode(row);
    }

    @Override
    public Row b2a(N n) {
        // A null node maps to a null row instead of throwing.
        return n != null ? n.getRow() : null;
    }
}
