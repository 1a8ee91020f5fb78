package com.daltevex.resources.properties;

import java.beans.PropertyChangeEvent;

/**
 * A change of a properties model: of one key, or (without a key) of any number of its values.
 */
public class PropertiesEvent extends PropertyChangeEvent {

    public PropertiesEvent(PropertiesModel source) {
        super(source, null, null, null);
    }

    public PropertiesEvent(PropertiesModel source, String key, Object value, Object oldValue) {
        super(source, key, oldValue, value);
    }
}
