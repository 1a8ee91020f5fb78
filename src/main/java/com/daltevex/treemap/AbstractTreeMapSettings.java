/*
 * Keeps a list of settings listeners and lets subclasses send a change event to each one. The list
 * is copy-on-write, so notification needs no lock, while adding, removing and clearing lock on the
 * list.
 */
package com.daltevex.treemap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An abstract base class for {@link TreeMapSettings}.
 *
 */
public abstract class AbstractTreeMapSettings<N, Column, Color, Font> implements TreeMapSettings<N, Column, Color, Font> {

    private final List<TreeMapSettingsListener> listeners = new CopyOnWriteArrayList<TreeMapSettingsListener>();

    protected AbstractTreeMapSettings() {
    }

    public void addTreeMapSettingsListener(final TreeMapSettingsListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeTreeMapSettingsListener(final TreeMapSettingsListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void removeTreeMapSettingsListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    protected void notifySettingsChanged(final TreeMapSettingsEvent event) {
        // Iteration walks a snapshot of the list, so a listener added or removed during
        // notification does not change this loop. A listener registered twice is called twice.
        for (TreeMapSettingsListener listener : listeners) {
            listener.settingsChanged(event);
        }
    }

}
