package com.daltevex.molap.subset;

import com.daltevex.timer.CPTimer;

/**
 * One way of restricting the rows of a {@link SubsetDataFrame}. The subset keeps the rows that
 * every dimension keeps.
 */
public interface Dimension<Row> {

    String getName();

    /**
     * Ascending addresses of the rows this dimension keeps in the unfiltered frame; null when it
     * restricts nothing.
     */
    int[] getActiveIndices();

    /**
     * True when the dimension counts the rows the other dimensions leave out (see reduce).
     */
    boolean isReducable();

    /**
     * Tells the dimension which rows the other dimensions keep; null means all.
     */
    void reduce(int[] otherActiveIndices);

    /**
     * The data changed: indices are rebuilt on next use.
     */
    void markDirty();

    void materializeIndex();

    /**
     * Removes this dimension's restriction.
     */
    void filterAll();

    void addDimensionListener(DimensionListener<Row> listener);

    /**
     * The dimension holds the listener weakly, so the listener must be kept by its owner.
     */
    void addWeakDimensionListener(DimensionListener<Row> listener);

    void removeDimensionListener(DimensionListener<Row> listener);

    void removeDimensionListeners();

    /**
     * With a timer, filter changes are applied when it triggers; with null, at once.
     */
    void setUpdateTimer(CPTimer timer);
}
