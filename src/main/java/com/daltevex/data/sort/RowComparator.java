package com.daltevex.data.sort;

import java.util.Comparator;

/**
 * Extension of {@link java.util.Comparator} for the {@link com.daltevex.data.row.RowModel} interface.
 *
 */
public interface RowComparator extends Comparator {

}
