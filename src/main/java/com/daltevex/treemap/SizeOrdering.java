/*
 * Returns a copy of the nodes sorted by size, ascending or descending, without touching the input
 * array. The model argument is never read, so the result depends only on node sizes and the sort
 * order.
 */
package com.daltevex.treemap;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Ordering by size.
 *
 */
class SizeOrdering implements Ordering {

    public MutableTreeMapNode[] sort(final TreeMapModel model, final MutableTreeMapNode[] nodes, final SortOrder sortOrder) {
        // Copying means the caller's array is never reordered.
        final MutableTreeMapNode[] nodes2 = Arrays.copyOf(nodes, nodes.length);
        Comparator<MutableTreeMapNode> comparator;
        switch (sortOrder) {
            case Ascending:
                comparator = new AscendingTreeMapNodeComparator();
                break;
            case Descending:
                comparator = new DescendingTreeMapNodeComparator();
                break;
            default:
                // Sort orders other than Ascending and Descending are rejected.
                throw new IllegalArgumentException();
        }
        // The sort is stable, so nodes of equal size keep their relative order.
        Arrays.sort(nodes2, comparator);
        return nodes2;
    }

    @Override
    public String toString() {
        return "By size";
    }

    private static class DescendingTreeMapNodeComparator implements Comparator<MutableTreeMapNode> {
        @Override
        public int compare(MutableTreeMapNode o1, MutableTreeMapNode o2) {
            return Double.compare(o2.getSize(), o1.getSize());
        }
    }

    private static class AscendingTreeMapNodeComparator implements Comparator<MutableTreeMapNode> {
        @Override
        public int compare(MutableTreeMapNode o1, MutableTreeMapNode o2) {
            // Double.compare puts -0.0 before 0.0 and NaN after every other value.
            return Double.compare(o1.getSize(), o2.getSize());
        }
    }
}
