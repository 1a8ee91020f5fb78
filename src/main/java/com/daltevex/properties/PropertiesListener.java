package com.daltevex.properties;

/**
 * Told of a change of any property of a set, with the name of the property.
 */
public interface PropertiesListener {

    void propertyChanged(Object name, PropertyEvent event);
}
