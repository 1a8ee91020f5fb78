package com.daltevex.filter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the enabled flag and the listeners; subclasses say what is filtered. clearFilter only
 * tells the listeners, so a subclass with state clears it first.
 */
public abstract class AbstractFilter<R> implements MutableFilter<R> {
    /**
     * Each entry is a listener or a WeakReference to one.
     */
    private final List<Object> listeners = new CopyOnWriteArrayList<Object>();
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
        listeners.add(new WeakReference<FilterListener<R>>(listener));
    }

    public void removeFilterListener(FilterListener<R> listener) {
        for (Object entry : listeners) {
            if (entry == listener || (entry instanceof WeakReference && ((WeakReference) entry).get() == listener)) {
                listeners.remove(entry);
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected void fireFilterChanged() {
        FilterEvent<R> event = new FilterEvent<R>(this);
        for (Object entry : listeners) {
            Object listener = entry instanceof WeakReference ? ((WeakReference) entry).get() : entry;
            if (listener == null) {
                listeners.remove(entry);
            } else {
                ((FilterListener<R>) listener).filterChanged(event);
            }
        }
    }
}
