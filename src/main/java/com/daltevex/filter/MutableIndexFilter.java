package com.daltevex.filter;

import com.daltevex.molap.index.UniqueIndex;

/**
 * A filter that keeps the elements of an index and filters out every other one. The index comes
 * from whoever computes it (a subset), driven in part by the input filter that users edit.
 */
public interface MutableIndexFilter<R> extends MutableFilter<R> {

    MutableFilter<R> getInputFilter();

    /**
     * Keeps only the elements of index from now on. filtered and unfiltered are the elements
     * newly filtered out and let back in; filteredCount is how many are filtered out in all.
     */
    void setIndex(UniqueIndex<R> index, Iterable<R> filtered, Iterable<R> unfiltered, int filteredCount);
}
