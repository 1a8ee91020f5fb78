/*
 * Pairs a column with a sort order and a comparator, and compares two rows of a frame by their
 * values in that column, flipping the sign for descending order. Keys act as value objects:
 * equality and hashing use all three fields.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.util.comparator.UniversalComparator;

import java.util.Comparator;
import java.util.Objects;

/**
 * A sort key comprising column, sort order, and comparator
 */
public class SortKey<Column> {

    private final Column column;

    private final SortOrder sortOrder;

    private Comparator comparator;

    /**
     * Without an explicit comparator, each key gets its own new UniversalComparator instance.
     */
    public SortKey(final Column column, final SortOrder sortOrder) {
        this.column = column;
        this.sortOrder = sortOrder;
        this.comparator = new UniversalComparator();
    }

    public SortKey(final Column column, final SortOrder sortOrder, final Comparator comparator) {
        this.column = column;
        this.sortOrder = sortOrder;
        this.comparator = comparator;
    }

    public Column getColumn() {
        return column;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public Comparator getComparator() {
        return comparator;
    }

    /**
     * Example: if the comparator finds the value of o1 smaller, ASCENDING returns that negative
     * result and DESCENDING returns its negation. UNSORTED skips the lookup and returns null, so a
     * caller can tell that this key expresses no preference.
     */
    public <Row> Integer compare(final DataFrame<Row, Column, ?> dataFrame, final Row o1, final Row o2) {
        final Column column = getColumn();
        final SortOrder order = getSortOrder();
        if (order != SortOrder.UNSORTED) {
            Object v1 = dataFrame.getValueAt(o1, column);
            Object v2 = dataFrame.getValueAt(o2, column);
            int compare = getComparator().compare(v1, v2);
            if (order == SortOrder.ASCENDING) {
                return compare;
            } else {
                return -compare;
            }
        }
        // Can only be null if the sort order is UNSORTED.
        return null;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SortKey)) {
            return false;
        }

        final SortKey<?> sortKey = (SortKey<?>) o;

        // Comparators are compared with equals, so keys holding distinct comparator instances
        // match only if the comparator's type defines equality that way.
        return Objects.equals(getColumn(), sortKey.getColumn())
            && getSortOrder() == sortKey.getSortOrder()
            && Objects.equals(getComparator(), sortKey.getComparator());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getColumn(), getSortOrder(), getComparator());
    }

    /**
     * Shows only the column; the order and comparator are left out.
     */
    @Override
    public String toString() {
        return column.toString();
    }

}
