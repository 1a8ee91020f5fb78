package com.daltevex.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners held strongly or weakly. Iterating visits those still alive, in the order they were
 * added, and drops the weakly held ones that were collected.
 */
public class Listeners<L> implements Iterable<L> {
    /**
     * Each entry is a listener or a WeakReference to one.
     */
    private final List<Object> entries = new CopyOnWriteArrayList<Object>();

    public void add(L listener) {
        entries.add(listener);
    }

    /**
     * The listener must be kept by its owner.
     */
    public void addWeak(L listener) {
        entries.add(new WeakReference<L>(listener));
    }

    public void remove(L listener) {
        for (Object entry : entries) {
            if (entry == listener || (entry instanceof WeakReference && ((WeakReference) entry).get() == listener)) {
                entries.remove(entry);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public Iterator<L> iterator() {
        List<L> alive = new ArrayList<L>();
        for (Object entry : entries) {
            Object listener = entry instanceof WeakReference ? ((WeakReference) entry).get() : entry;
            if (listener == null) {
                entries.remove(entry);
            } else {
                alive.add((L) listener);
            }
        }
        return alive.iterator();
    }
}
