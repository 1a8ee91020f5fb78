/*
 * Counts the values that are finite, skipping NaN and both infinities, and returns the count as a
 * Double. For example, {1, NaN, 3, Infinity} gives 2.0.
 */
package com.daltevex.treemap;

/**
 * Returns the number of records
 */
class CountAggregation implements Aggregation {

    @Override
    public Double aggregate(double[] values) {
        int count = 0;
        for (double value : values) {
            if (!Double.isInfinite(value) && !Double.isNaN(value)) {
                count++;
            }
        }
        return (double) count;
    }

    @Override
    public boolean requestSizeWeightValues() {
        return false;
    }

    @Override
    public String toString() {
        return "Count";
    }
}
