/*
 * Keeps the filtered-out elements in an insertion-ordered set guarded by the instance lock, and
 * tells listeners only when a call changes that set, firing outside the lock.
 */
package com.daltevex.filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Filters out the elements it was given. Iterating it visits them.
 */
public class SimpleFilter<R> extends AbstractFilter<R> implements Iterable<R> {
    private final Set<R> filtered = new LinkedHashSet<R>();

    public synchronized boolean isActive() {
        return !filtered.isEmpty();
    }

    public synchronized boolean isFiltered(R element) {
        return filtered.contains(element);
    }

    public synchronized Iterator<R> iterator() {
        // Iterates a snapshot taken under the lock, so later changes do not disturb a running
        // loop.
        return new ArrayList<R>(filtered).iterator();
    }

    public void setFiltered(R element, boolean filter) {
        boolean changed;
        synchronized (this) {
            // add and remove report whether the set changed, so repeating a call fires nothing.
            changed = filter ? filtered.add(element) : filtered.remove(element);
        }
        if (changed) {
            fireFilterChanged();
        }
    }

    /**
     * Replaces the filtered elements.
     */
    public void setFilteredElements(Iterable<R> elements) {
        boolean changed;
        synchronized (this) {
            Set<R> next = new LinkedHashSet<R>();
            for (R element : elements) {
                next.add(element);
            }
            // Checked before the set is replaced; the same elements in another order count as no
            // change, since set equality ignores order.
            changed = !next.equals(filtered);
            filtered.clear();
            filtered.addAll(next);
        }
        if (changed) {
            fireFilterChanged();
        }
    }

    public void clearFilter() {
        setFilteredElements(Collections.<R>emptySet());
    }
}
