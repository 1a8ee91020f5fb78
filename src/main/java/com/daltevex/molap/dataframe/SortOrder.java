/*
 * Sort direction for a column, where UNSORTED means no ordering.
 */
package com.daltevex.molap.dataframe;

public enum SortOrder {
    ASCENDING, DESCENDING, UNSORTED
}
