package com.daltevex.filter;

import com.daltevex.molap.index.UniqueIndex;

/**
 * Keeps the elements of the last index set; before any index, it filters out nothing. Its input
 * filter is a {@link SimpleFilter}.
 */
public class SimpleIndexFilter<R> extends AbstractFilter<R> implements MutableIndexFilter<R> {
    private final MutableFilter<R> inputFilter = new SimpleFilter<R>();
    private volatile UniqueIndex<R> index;
    private volatile int filteredCount;

    public MutableFilter<R> getInputFilter() {
        return inputFilter;
    }

    public void setIndex(UniqueIndex<R> index, Iterable<R> filtered, Iterable<R> unfiltered, int filteredCount) {
        this.index = index;
        this.filteredCount = filteredCount;
        fireFilterChanged();
    }

    public boolean isActive() {
        return filteredCount > 0;
    }

    public boolean isFiltered(R element) {
        final UniqueIndex<R> index = this.index;
        return index != null && !index.contains(element);
    }

    public void clearFilter() {
        index = null;
        filteredCount = 0;
        fireFilterChanged();
    }
}
