package com.daltevex.filter;

import com.daltevex.utils.Listeners;

/**
 * Keeps the enabled flag and the listeners; subclasses say what is filtered. clearFilter only
 * tells the listeners, so a subclass with state clears it first.
 */
public abstract class AbstractFilter<R> implements MutableFilter<R> {
    private final Listeners<FilterListener<R>> listeners = new Listeners<FilterListener<R>>();
    private volatile boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            fireFilterChanged();
        }
    }

    public void clearFilter() {
        fireFilterChanged();
    }

    public void addFilterListener(FilterListener<R> listener) {
        listeners.add(listener);
    }

    public void addWeakFilterListener(FilterListener<R> listener) {
        listeners.addWeak(listener);
    }

    public void removeFilterListener(FilterListener<R> listener) {
        listeners.remove(listener);
    }

    protected void fireFilterChanged() {
        FilterEvent<R> event = new FilterEvent<R>(this);
        for (FilterListener<R> listener : listeners) {
            listener.filterChanged(event);
        }
    }
}
