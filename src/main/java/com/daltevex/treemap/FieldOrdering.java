/*
 * Sorts nodes by each node's aggregate value for one field, compared with a UniversalComparator.
 * The result is a sorted copy, and the given array is left unchanged.
 */
package com.daltevex.treemap;

import com.daltevex.util.comparator.UniversalComparator;

import java.util.Arrays;
import java.util.Comparator;

class FieldOrdering implements Ordering {

	private final TreeMapField field;

	FieldOrdering(TreeMapField field) {
		this.field = field;
	}

	@Override
	public MutableTreeMapNode[] sort(final TreeMapModel model, MutableTreeMapNode[] nodes, SortOrder sortOrder) {
		MutableTreeMapNode[] copy = (MutableTreeMapNode[]) nodes.clone();
        final Comparator universal = new UniversalComparator();
		Arrays.sort(copy, new Comparator<MutableTreeMapNode>(){

            @Override
            public int compare(MutableTreeMapNode o1, MutableTreeMapNode o2) {
                return universal.compare(model.getAggregateValue(o1, field), model.getAggregateValue(o2, field));
            }
        });
		return copy;
	}

    @Override
	public String toString() {
		// Displayed as "By " followed by the field name.
		return "By " + field.getName();
	}
}
