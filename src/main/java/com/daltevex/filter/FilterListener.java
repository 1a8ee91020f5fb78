/*
 * Told of a filter's changes; the event names the changed filter.
 */
package com.daltevex.filter;

public interface FilterListener<R> {
    void filterChanged(FilterEvent<R> event);
}
