/*
 * Aggregation that yields no value: aggregate always returns null, and no size-weight values are
 * requested.
 */
package com.daltevex.treemap;

class NoneAggregation implements Aggregation {

    public Double aggregate(double[] values) {
        return null;
    }

    public boolean requestSizeWeightValues() {
        return false;
    }

    @Override
    public String toString() {
        return "None";
    }
}
