/*
 * Holds the selected elements in a LinkedHashSet guarded by the object's lock and works out each
 * change's affected elements by comparing old and new state inside that lock. Every mutator goes
 * through setSelected(Iterable, boolean), which adds or removes elements, or
 * setSelectedElements(Iterable), which replaces the whole set; both notify listeners after leaving
 * the lock, and only when something changed. Readers get copies, so later changes do not disturb
 * an iteration in progress.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.utils.Listeners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A selection kept in insertion order. Listeners hear of a change only when some element changed
 * its state, and the event names those elements.
 */
public class SimpleSelection<R> implements MutableSelection<R> {
    /**
     * Insertion-ordered, so iteration and getSelectedSet follow this order.
     */
    private final Set<R> selected = new LinkedHashSet<R>();
    private final Listeners<SelectionListener<R>> listeners = new Listeners<SelectionListener<R>>();

    public synchronized boolean isActive() {
        return !selected.isEmpty();
    }

    public synchronized boolean isSelected(R element) {
        return selected.contains(element);
    }

    public synchronized int getSelectedCount() {
        return selected.size();
    }

    public synchronized Set<R> getSelectedSet() {
        return Collections.unmodifiableSet(new LinkedHashSet<R>(selected));
    }

    public synchronized Iterator<R> iterator() {
        // A snapshot, so a listener may change the selection while another caller iterates it.
        return new ArrayList<R>(selected).iterator();
    }

    public void clearSelection() {
        setSelectedElements(Collections.<R>emptyList());
    }

    public void setSelected(R element) {
        setSelectedElements(element == null ? Collections.<R>emptyList() : Collections.singletonList(element));
    }

    public void setSelected(R element, boolean select) {
        setSelected(Collections.singletonList(element), select);
    }

    public void setSelected(Iterable<R> elements, boolean select) {
        List<R> affected = new ArrayList<R>();
        synchronized (this) {
            for (R element : elements) {
                // Set.add and remove return true only when the state changed, so selecting {a, b}
                // while a is already selected reports only b.
                if (select ? selected.add(element) : selected.remove(element)) {
                    affected.add(element);
                }
            }
        }
        fireSelectionChanged(affected);
    }

    @SuppressWarnings("unchecked")
    public void setSelectedElements(Object... elements) {
        // The varargs array is viewed as a list and then handled like any Iterable.
        setSelectedElements((List<R>) Arrays.asList(elements));
    }

    public void setSelectedElements(Iterable<R> elements) {
        List<R> affected = new ArrayList<R>();
        synchronized (this) {
            // The new state is built first, so duplicates in elements collapse and the old and new
            // sets can be compared.
            Set<R> next = new LinkedHashSet<R>();
            for (R element : elements) {
                next.add(element);
            }
            // Affected elements are first those deselected, then those newly selected; elements in
            // both states are left out. E.g. {a, b} replaced by {b, c} reports [a, c].
            for (R element : selected) {
                if (!next.contains(element)) {
                    affected.add(element);
                }
            }
            for (R element : next) {
                if (!selected.contains(element)) {
                    affected.add(element);
                }
            }
            selected.clear();
            selected.addAll(next);
        }
        // Listeners run after the lock is released, so a listener does not run while this
        // selection's lock is held.
        fireSelectionChanged(affected);
    }

    public void addSelectionListener(SelectionListener<R> listener) {
        listeners.add(listener);
    }

    public void addWeakSelectionListener(SelectionListener<R> listener) {
        listeners.addWeak(listener);
    }

    public void removeSelectionListener(SelectionListener<R> listener) {
        listeners.remove(listener);
    }

    protected void fireSelectionChanged(List<R> affected) {
        // No event for a change that altered nothing, so clearing an empty selection stays silent.
        if (affected.isEmpty()) {
            return;
        }
        SelectionEvent<R> event = new SelectionEvent<R>(this, Collections.unmodifiableList(affected));
        for (SelectionListener<R> listener : listeners) {
            listener.selectionChanged(event);
        }
    }
}
