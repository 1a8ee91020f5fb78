/*
 * Carries the filter that changed to the listeners AbstractFilter notifies.
 */
package com.daltevex.filter;

public class FilterEvent<R> {
    private final Filter<R> filter;

    public FilterEvent(Filter<R> filter) {
        this.filter = filter;
    }

    public Filter<R> getFilter() {
        return filter;
    }
}
