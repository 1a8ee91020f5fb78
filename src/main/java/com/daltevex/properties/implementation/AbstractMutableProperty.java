/*
 * Keeps the listener list that subclasses fire through notifyPropertyChanged once they have
 * changed the value; subclasses supply getValue and setValue.
 */
package com.daltevex.properties.implementation;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of a property.
 */
public abstract class AbstractMutableProperty<T> implements MutableProperty<T> {

    /**
     * Copy-on-write, so a listener may register others during a notification; those added then are
     * not called for that event.
     */
    private final List<PropertyListener<T>> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addPropertyListener(PropertyListener<T> listener) {
        listeners.add(listener);
    }

    protected void notifyPropertyChanged(PropertyEvent<T> event) {
        for (PropertyListener<T> listener : listeners) {
            listener.propertyChanged(event);
        }
    }

    @Override
    public String toString() {
        // Shows only the value, or "null" when it is null.
        return String.valueOf(getValue());
    }
}
