package com.daltevex.properties;

/**
 * A set of named properties.
 *
 * @param <K> the type of the names
 */
public interface MutableProperties<K> {

    /**
     * Creates a property holding value, registered under name.
     */
    <T> MutableProperty<T> createProperty(K name, T value);

    /**
     * The property registered under name, or null.
     */
    <T> MutableProperty<T> getProperty(K name);

    void addPropertiesListener(PropertiesListener listener);

    /**
     * Holds the listener only weakly: it stops being called once nothing else holds it.
     */
    void addWeakPropertiesListener(PropertiesListener listener);

    void removePropertiesListener(PropertiesListener listener);
}
