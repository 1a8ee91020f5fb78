/*
 * Keeps one element in a volatile field that is read without locking; setSelected compares and
 * writes under the lock, then notifies listeners outside it with an event carrying the new
 * element. Listeners sit in a copy-on-write list, so they can be added or removed while a
 * notification runs.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds one element, or null. Listeners hear only real changes.
 */
public class SimpleSingleSelection<R> implements MutableSingleSelection<R> {
    private final List<SingleSelectionListener<R>> listeners = new CopyOnWriteArrayList<SingleSelectionListener<R>>();
    /**
     * Null means nothing is selected.
     */
    private volatile R selected;

    public SimpleSingleSelection() {
    }

    public SimpleSingleSelection(R selected) {
        this.selected = selected;
    }

    public R getSelected() {
        return selected;
    }

    public boolean isActive() {
        return selected != null;
    }

    public boolean isSelected(R element) {
        return selected != null && selected.equals(element);
    }

    public void setSelected(R element) {
        synchronized (this) {
            // Objects.equals treats two nulls as equal, so clearing an empty selection fires
            // nothing, and setting an equal element fires nothing either.
            if (Objects.equals(selected, element)) {
                return;
            }
            selected = element;
        }
        SingleSelectionEvent<R> event = new SingleSelectionEvent<R>(element);
        for (SingleSelectionListener<R> listener : listeners) {
            listener.selectionChanged(event);
        }
    }

    public void clearSelection() {
        setSelected(null);
    }

    public void addSingleSelectionListener(SingleSelectionListener<R> listener) {
        listeners.add(listener);
    }

    public void removeSingleSelectionListener(SingleSelectionListener<R> listener) {
        listeners.remove(listener);
    }
}
