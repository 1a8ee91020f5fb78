package com.daltevex.filter;

/**
 * Tells which elements are filtered out.
 */
public interface Filter<R> {

    /**
     * True when the filter may filter out some element.
     */
    boolean isActive();

    /**
     * A disabled filter is ignored by its users.
     */
    boolean isEnabled();

    /**
     * True when the element is filtered out.
     */
    boolean isFiltered(R element);

    void addFilterListener(FilterListener<R> listener);

    /**
     * The filter holds the listener weakly, so the listener must be kept by its owner.
     */
    void addWeakFilterListener(FilterListener<R> listener);

    void removeFilterListener(FilterListener<R> listener);
}
