/*
 * An immutable pair handed to property listeners; SimpleProperty and OverrideProperty build one
 * for each change they report.
 */
package com.daltevex.properties;

/**
 * The old and the new value of a property.
 */
public class PropertyEvent<T> {

    private final T oldValue;
    private final T newValue;

    public PropertyEvent(T oldValue, T newValue) {
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public T getOldValue() {
        return oldValue;
    }

    public T getNewValue() {
        return newValue;
    }

    @Override
    public String toString() {
        // Prints as PropertyEvent{old -> new}, with a null value shown as "null".
        return "PropertyEvent{" + oldValue + " -> " + newValue + '}';
    }
}
