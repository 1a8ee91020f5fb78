package com.daltevex.treemap;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;
import com.daltevex.properties.implementation.SimpleProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * Properties of the settings: besides the simple properties it creates, it takes properties built
 * elsewhere (override and algorithm properties) under a name, and passes on the changes of other
 * settings under their own names.
 */
class TreeMapProperties extends SimpleProperties<String> {

    private final Map<String, MutableProperty<?>> added = new HashMap<String, MutableProperty<?>>();

    <T> MutableProperty<T> add(final String name, final MutableProperty<T> property) {
        property.addPropertyListener(new PropertyListener<T>() {
            @Override
            public void propertyChanged(PropertyEvent<T> event) {
                firePropertyChanged(name, event);
            }
        });
        synchronized (added) {
            added.put(name, property);
        }
        return property;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> MutableProperty<T> getProperty(String name) {
        synchronized (added) {
            if (added.containsKey(name)) {
                return (MutableProperty<T>) added.get(name);
            }
        }
        return super.getProperty(name);
    }

    void fire(final Object name, final PropertyEvent event) {
        firePropertyChanged(name, event);
    }
}
