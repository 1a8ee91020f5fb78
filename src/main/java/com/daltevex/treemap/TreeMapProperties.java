package com.daltevex.treemap;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.implementation.SimpleProperties;

/**
 * Properties of the settings: besides the simple properties it creates, it takes properties built
 * elsewhere (override and algorithm properties) under a name, and passes on the changes of other
 * settings under their own names.
 */
class TreeMapProperties extends SimpleProperties<String> {

    <T> MutableProperty<T> add(final String name, final MutableProperty<T> property) {
        return addProperty(name, property);
    }

    void fire(final Object name, final PropertyEvent event) {
        firePropertyChanged(name, event);
    }
}
