/*
 * Keeps properties by name in creation order and relays each one's changes to this set's listeners
 * together with its name. createProperty and addProperty attach a forwarding listener before
 * storing the property. getProperty casts to whatever type the caller expects, so a mismatch shows
 * up only where the value is used. The map is locked for each access, but listeners are called
 * outside that lock.
 */
package com.daltevex.properties.implementation;

import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;
import com.daltevex.utils.Listeners;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named properties; a change of any of them is told to the properties listeners with its name.
 */
public class SimpleProperties<K> implements MutableProperties<K> {

    /**
     * LinkedHashMap keeps creation order, which toString shows; every read and write locks this
     * map.
     */
    private final Map<K, MutableProperty<?>> properties = new LinkedHashMap<>();
    private final Listeners<PropertiesListener> listeners = new Listeners<>();

    @Override
    public <T> MutableProperty<T> createProperty(final K name, T value) {
        // Each call makes a new SimpleProperty. A name used twice replaces the stored property,
        // yet the old one still reports its changes under that name.
        return addProperty(name, new SimpleProperty<>(value));
    }

    /**
     * Takes a property built elsewhere under a name; its changes are told with that name.
     */
    protected <T> MutableProperty<T> addProperty(final K name, final MutableProperty<T> property) {
        // The forwarding listener is attached before the property is stored, so it is in place by
        // the time getProperty can return the property.
        property.addPropertyListener(new PropertyListener<T>() {
            @Override
            public void propertyChanged(PropertyEvent<T> event) {
                firePropertyChanged(name, event);
            }
        });
        synchronized (properties) {
            properties.put(name, property);
        }
        return property;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> MutableProperty<T> getProperty(K name) {
        synchronized (properties) {
            return (MutableProperty<T>) properties.get(name);
        }
    }

    @Override
    public void addPropertiesListener(PropertiesListener listener) {
        listeners.add(listener);
    }

    @Override
    public void addWeakPropertiesListener(PropertiesListener listener) {
        listeners.addWeak(listener);
    }

    @Override
    public void removePropertiesListener(PropertiesListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners run on the thread that changed the property.
     */
    protected void firePropertyChanged(Object name, PropertyEvent event) {
        for (PropertiesListener listener : listeners) {
            listener.propertyChanged(name, event);
        }
    }

    @Override
    public String toString() {
        synchronized (properties) {
            return properties.toString();
        }
    }
}
