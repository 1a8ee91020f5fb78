/*
 * Holds one Algorithm as a mutable property and reports two kinds of change to its own listeners.
 * One is replacing the algorithm through setValue. The other is a change inside the algorithm's
 * own properties, forwarded by an inner listener. setValue moves that listener from the old
 * algorithm's properties to the new one's, and skips any algorithm or properties object that is
 * null.
 */
package com.daltevex.treemap;

import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.implementation.AbstractMutableProperty;

public class MutableAlgorithmProperty extends AbstractMutableProperty<Algorithm> {

    private Algorithm algorithm;

    /**
     * Kept in a final field so the very same listener instance can be removed again in setValue.
     */
    private final PropertiesListener propertiesListener = new PropertiesListener() {
        public void propertyChanged(Object source, PropertyEvent evt) {
            // Forwarded inner changes carry a null old value and the current algorithm as the new
            // value.
            MutableAlgorithmProperty.this.notifyPropertyChanged(new PropertyEvent(null, algorithm));
        }
    };


    public MutableAlgorithmProperty(Algorithm algorithm) {
        setValue(algorithm);
    }

    public void setValue(Algorithm algorithm) {
        // Detaching first stops the replaced algorithm's settings from still firing events through
        // this property.
        if (this.algorithm != null && this.algorithm.getProperties() != null) {
            this.algorithm.getProperties().removePropertiesListener(propertiesListener);
        }

        Algorithm old = this.algorithm;
        this.algorithm = algorithm;

        if (this.algorithm != null && this.algorithm.getProperties() != null) {
            this.algorithm.getProperties().addWeakPropertiesListener(propertiesListener);
        }

        notifyPropertyChanged(new PropertyEvent(old, this.algorithm));
    }

    public Algorithm getValue() {
        return algorithm;
    }
}
