/*
 * Backs a properties model's listener methods with a java.beans PropertyChangeSupport whose event
 * source is the model itself.
 */
package com.daltevex.resources.properties;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Tells its changes to {@link PropertyChangeListener}s.
 */
public abstract class AbstractPropertyPropertiesModel implements PropertiesModel {

    /**
     * Transient, so the listeners are not written when the model is serialized.
     */
    private final transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    protected void notifyPropertiesChanged(PropertiesEvent event) {
        // PropertyChangeSupport skips the call when the event's old and new values are equal and
        // non-null.
        propertyChangeSupport.firePropertyChange(event);
    }
}
