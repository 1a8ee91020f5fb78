/*
 * Called with the old and new value when a property changes.
 */
package com.daltevex.properties;

public interface PropertyListener<T> {

    void propertyChanged(PropertyEvent<T> event);
}
