/*
 * The plain value holder behind SimpleProperties.createProperty; setValue compares with
 * Objects.equals, so null counts as equal to null.
 */
package com.daltevex.properties.implementation;

import com.daltevex.properties.PropertyEvent;

import java.util.Objects;

/**
 * A property holding its value; setting an equal value tells no one.
 */
public class SimpleProperty<T> extends AbstractMutableProperty<T> {

    private T value;

    public SimpleProperty(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public void setValue(T value) {
        final T old = this.value;
        // Example: setting "a" over "a" does nothing, while setting null over "a" stores null and
        // fires "a" -> null.
        if (!Objects.equals(old, value)) {
            this.value = value;
            notifyPropertyChanged(new PropertyEvent<>(old, value));
        }
    }
}
