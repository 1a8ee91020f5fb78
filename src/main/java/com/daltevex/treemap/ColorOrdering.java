/*
 * Sorts treemap nodes by each node's aggregate value for the color field named in the model
 * settings. A UniversalComparator compares the values in ascending or descending order. The
 * caller's array is left untouched and a sorted copy is returned.
 */
package com.daltevex.treemap;

import com.daltevex.util.comparator.UniversalComparator;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts nodes by their color.
 */
class ColorOrdering implements Ordering {

    @Override
    public MutableTreeMapNode[] sort(TreeMapModel model, MutableTreeMapNode[] nodes, SortOrder sortOrder) {
        return sortStatic(model, nodes, sortOrder);
    }

    public static MutableTreeMapNode[] sortStatic(TreeMapModel model, MutableTreeMapNode[] nodes, SortOrder sortOrder) {
        // Sorting a copy keeps the caller's array in its original order.
        final MutableTreeMapNode[] copy = Arrays.copyOf(nodes, nodes.length);
        final Comparator universal = new UniversalComparator();
        final Comparator<MutableTreeMapNode> comparator;
        // A null sortOrder makes the switch throw NullPointerException. Any value other than
        // Ascending or Descending throws IllegalArgumentException.
        switch (sortOrder) {
            case Ascending:
                comparator = new AscendingTreeMapNodeComparator(model, universal);
                break;
            case Descending:
                comparator = new DescendingTreeMapNodeComparator(model, universal);
                break;
            default:
                throw new IllegalArgumentException();
        }

        // Arrays.sort on objects is stable, so nodes with equal color values keep their input
        // order.
        Arrays.sort(copy, comparator);
        return copy;
    }

    @Override
    public String toString() {
        return "By color";
    }

    /**
     * Default comparator for ascending order
     */
    private static class AscendingTreeMapNodeComparator implements Comparator<MutableTreeMapNode> {
        private final TreeMapModel model;
        private final Comparator universal;

        public AscendingTreeMapNodeComparator(TreeMapModel model, Comparator universal) {
            this.model = model;
            this.universal = universal;
        }

        @Override
        public int compare(MutableTreeMapNode o1, MutableTreeMapNode o2) {
            // The color field is read from the settings on every comparison, so each comparison
            // uses the current setting.
            final TreeMapField field = model.getSettings().getColorTreeMapField();
            return universal.compare(model.getAggregateValue(o1, field), model.getAggregateValue(o2, field));
        }
    }

    /**
     * Default comparator for descending order
     */
    private static class DescendingTreeMapNodeComparator implements Comparator<MutableTreeMapNode> {
        private final TreeMapModel model;
        private final Comparator universal;

        public DescendingTreeMapNodeComparator(TreeMapModel model, Comparator universal) {
            this.model = model;
            this.universal = universal;
        }

        @Override
        public int compare(MutableTreeMapNode o1, MutableTreeMapNode o2) {
            final TreeMapField field = model.getSettings().getColorTreeMapField();
            // Descending order comes from swapping the arguments rather than negating the result,
            // which avoids overflow when a comparator returns Integer.MIN_VALUE.
            return universal.compare(model.getAggregateValue(o2, field), model.getAggregateValue(o1, field));
        }
    }
}
