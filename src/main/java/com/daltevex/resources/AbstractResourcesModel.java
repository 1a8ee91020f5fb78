/*
 * Subclasses call notifyResourcesLocaleChanged after the locale changes, and the same event goes
 * to each listener in turn.
 */
package com.daltevex.resources;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Listener registration for resources models. Listeners are called in the order they were
 * registered.
 */
public abstract class AbstractResourcesModel implements ResourcesModel {
    /**
     * A listener added twice is called twice, and removeElement drops only its first entry.
     */
    private final Vector resourcesListeners = new Vector();

    public void addResourcesListener(ResourcesListener resourcesListener) {
        resourcesListeners.addElement(resourcesListener);
    }

    public void removeResourcesListener(ResourcesListener resourcesListener) {
        resourcesListeners.removeElement(resourcesListener);
    }

    protected void notifyResourcesLocaleChanged(ResourcesEvent event) {
        // The enumeration reads the live Vector, so registrations a listener changes during
        // notification take effect within this loop.
        Enumeration enumeration = resourcesListeners.elements();

        while (enumeration.hasMoreElements())
            ((ResourcesListener) enumeration.nextElement()).resourcesLocaleChanged(event);
    }
}
