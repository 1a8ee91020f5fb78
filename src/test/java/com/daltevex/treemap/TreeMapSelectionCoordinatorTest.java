/*
 * Checks that a TreeMapSelectionCoordinator, once constructed over a row selection and a model,
 * keeps the two selections in step in both directions. The coordinator is not stored anywhere;
 * constructing it is enough to link them.
 */
package com.daltevex.treemap;

import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.implementation.SimpleSelection;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TreeMapSelectionCoordinatorTest {

    @Test
    void passesARowSelectionToTheNodesAndBack() {
        DefaultTreeMapModel model = DefaultTreeMapModelTest.model();
        MutableSelection<Integer> rows = new SimpleSelection<Integer>();
        new TreeMapSelectionCoordinator(rows, model);

        // Row 2 is Japan, so exactly one node, Japan's leaf, must become selected.
        rows.setSelected(2);
        assertEquals(1, model.getSelection().getSelectedCount());
        AbstractTreeMapNode node = (AbstractTreeMapNode) model.getSelection().iterator().next();
        assertEquals("Japan", model.getValueAt(node, "Country"));

        model.getSelection().setSelected(model.getNode(0), true);
        // Selecting France's node with true adds row 0 while row 2 stays selected.
        assertTrue(rows.isSelected(0) && rows.isSelected(2));
    }
}
