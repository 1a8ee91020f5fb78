package com.daltevex.data.sort;

import com.daltevex.data.row.RowModel;

/**
 * A RowComparator that views the object at a specified index as a Comparable and compares two RowModels
 * by comparing the object at that index.
 *
 */
public class SingleKeyRowComparator implements RowComparator {

    private final int primaryColumn;

    public SingleKeyRowComparator(int primaryColumn) {
        this.primaryColumn = primaryColumn;
    }

    public int compare(Object o1, Object o2) {
        final int result = ((Comparable) ((RowModel) o1).getObject(primaryColumn)).compareTo(((RowModel) o2).getObject(primaryColumn));
        return result;
    }
}
