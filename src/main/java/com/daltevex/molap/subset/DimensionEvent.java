/*
 * Pairs a dimension with two record sequences, one filtered and one unfiltered; all three
 * references are final, set once in the constructor and returned unchanged by the getters.
 */
package com.daltevex.molap.subset;

/**
 * @param <R> the type of the records
 */
public class DimensionEvent<R> {

    private final Dimension<R> dimension;
    private final Iterable<R> filtered;
    private final Iterable<R> unfiltered;

    public DimensionEvent(Dimension<R> dimension, Iterable<R> filtered, Iterable<R> unfiltered) {
        this.dimension = dimension;
        this.filtered = filtered;
        this.unfiltered = unfiltered;
    }

    public Dimension<R> getDimension() {
        return dimension;
    }

    public Iterable<R> getFiltered() {
        return filtered;
    }

    public Iterable<R> getUnfiltered() {
        return unfiltered;
    }
}
