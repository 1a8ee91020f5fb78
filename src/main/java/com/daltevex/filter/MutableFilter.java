package com.daltevex.filter;

public interface MutableFilter<R> extends Filter<R> {

    void setEnabled(boolean enabled);

    /**
     * Filters out no element any more.
     */
    void clearFilter();
}
