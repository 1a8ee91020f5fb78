/*
 * Sorts nodes by their aggregate value of the height field configured in the model's settings, in
 * ascending or descending order. It returns a sorted copy and leaves the caller's array in its
 * original order. Both comparators delegate to a UniversalComparator; the descending one swaps its
 * arguments.
 */
package com.daltevex.treemap;

import com.daltevex.util.comparator.UniversalComparator;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Ordering by the height TreeMapField
 *
 */
class HeightOrdering implements Ordering {

    @SuppressWarnings("unchecked")
    public MutableTreeMapNode[] sort(TreeMapModel model, MutableTreeMapNode[] nodes, SortOrder sortOrder) {
        // The input array is copied, so its order is preserved.
        MutableTreeMapNode[] array = Arrays.copyOf(nodes, nodes.length);
        Comparator universalComparator = new UniversalComparator();
        Comparator<MutableTreeMapNode> nodeComparator;
        switch (sortOrder) {
            case Ascending:
                nodeComparator = new AscendingTreeMapNodeComparator(model, universalComparator);
                break;
            case Descending:
                nodeComparator = new DescendingTreeMapNodeComparator(model, universalComparator);
                break;
            // Any other SortOrder constant is rejected; a null sortOrder makes the switch throw
            // NullPointerException.
            default:
                throw new IllegalArgumentException();
        }
        // Arrays.sort on objects is stable, so nodes with equal height values keep their input
        // order.
        Arrays.sort(array, nodeComparator);
        return array;
    }

    @Override
    public String toString() {
        return "By height";
    }

    private static class AscendingTreeMapNodeComparator implements Comparator<MutableTreeMapNode> {

        private final TreeMapModel model;
        private final Comparator universal;

        public AscendingTreeMapNodeComparator(TreeMapModel model, Comparator universal) {
            this.model = model;
            this.universal = universal;
        }

        @SuppressWarnings("unchecked")
        public int compare(MutableTreeMapNode o1, MutableTreeMapNode o2) {
            // The height field is read from settings on every comparison rather than once per
            // sort.
            TreeMapField heightTreeMapField = model.getSettings().getHeightTreeMapField();
            return universal.compare(model.getAggregateValue(o1, heightTreeMapField), model.getAggregateValue(o2, heightTreeMapField));
        }
    }

    private static class DescendingTreeMapNodeComparator implements Comparator<MutableTreeMapNode> {

        private final TreeMapModel model;
        private final Comparator universal;

        public DescendingTreeMapNodeComparator(TreeMapModel model, Comparator universal) {
            this.model = model;
            this.universal = universal;
        }


        @SuppressWarnings("unchecked")
        public int compare(MutableTreeMapNode o1, MutableTreeMapNode o2) {
            TreeMapField heightTreeMapField = model.getSettings().getHeightTreeMapField();
            // Swapping o2 and o1 reverses the ascending order without negating the comparator's
            // result.
            return universal.compare(model.getAggregateValue(o2, heightTreeMapField), model.getAggregateValue(o1, heightTreeMapField));
        }

    }

}
