/*
 * A property whose value can also be set.
 */
package com.daltevex.properties;

public interface MutableProperty<T> extends Property<T> {

    void setValue(T value);
}
