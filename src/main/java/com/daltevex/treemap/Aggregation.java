package com.daltevex.treemap;

/**
 * Combines the values of the leaves below a parent into the parent's value.
 */
public interface Aggregation {

    /**
     * @return the aggregate, or null when there is none
     */
    Double aggregate(double[] values);

    /**
     * @return true if the values should first be weighted by the leaf sizes
     */
    boolean requestSizeWeightValues();
}
