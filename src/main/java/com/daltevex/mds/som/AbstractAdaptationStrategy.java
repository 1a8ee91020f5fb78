/*
 * Supplies the shared update rule that moves a map value alpha of the way toward a data value: map
 * 2, data 6 and alpha 0.25 give 3.
 */
package com.daltevex.mds.som;

public abstract class AbstractAdaptationStrategy implements AdaptationStrategy {

    /** Default constructor. */
    public AbstractAdaptationStrategy() {

    }

    public double adapt(double map, double data, double alpha) {
        return map + (alpha * (data - map));
    }
    
}
