/*
 * Orders sibling nodes by size when the settings hold a valid size field, and otherwise hands the
 * work to ColorOrdering.sortStatic. The size path sorts a copy of the array with an ascending or a
 * descending comparator chosen from the sort order.
 */
package com.daltevex.treemap;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Ordering by size or static color. If no size variable is selected, the static color is used for ordering.
 *
 */
public class SizeOrColorOrdering implements Ordering {

    @Override
    public MutableTreeMapNode[] sort(TreeMapModel model, MutableTreeMapNode[] nodes, SortOrder sortOrder) {
        final TreeMapField sizeTreeMapField = model.getSettings().getSizeTreeMapField();
        // A null or invalid size field sends the call to the static colour ordering.
        if (sizeTreeMapField != null && sizeTreeMapField.isValid()) {
            // Sorting a clone leaves the caller's array in its original order.
            MutableTreeMapNode[] nodes2 = nodes.clone();
            Comparator<MutableTreeMapNode> comparator;
            switch (sortOrder) {
                case Ascending:
                    comparator = new AscendingTreeMapNodeComparator();
                    break;
                case Descending:
                    comparator = new DescendingTreeMapNodeComparator();
                    break;
                default:
                    // Any SortOrder other than Ascending or Descending is rejected.
                    throw new IllegalArgumentException();
            }
            // Arrays.sort on objects is stable, so nodes of equal size keep their input order.
            Arrays.sort(nodes2, comparator);
            return nodes2;
        } else {
            return ColorOrdering.sortStatic(model, nodes, sortOrder);
        }
    }

    @Override
    public String toString() {
        return "By size";
    }

    private static class DescendingTreeMapNodeComparator implements Comparator<MutableTreeMapNode> {
        @Override
        public int compare(MutableTreeMapNode o1, MutableTreeMapNode o2) {
            // Swapping the arguments puts the largest first: sizes 3 and 7 come out as 7, 3.
            return Double.compare(o2.getSize(), o1.getSize());
        }
    }

    private static class AscendingTreeMapNodeComparator implements Comparator<MutableTreeMapNode> {
        @Override
        public int compare(MutableTreeMapNode o1, MutableTreeMapNode o2) {
            return Double.compare(o1.getSize(), o2.getSize());
        }
    }
}
