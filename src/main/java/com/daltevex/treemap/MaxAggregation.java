/*
 * Aggregates values into their maximum, ignoring infinite and NaN entries; an empty array or one
 * holding only such entries yields -Double.MAX_VALUE.
 */
package com.daltevex.treemap;

/**
 * Max
 */
class MaxAggregation implements Aggregation {

    public Double aggregate(double[] values) {
        double max = -Double.MAX_VALUE;
        for (double v : values) {
            if (!Double.isInfinite(v) && !Double.isNaN(v)) {
                if (v > max) {
                    max = v;
                }
            }
        }

        return max;
    }

    public boolean requestSizeWeightValues() {
        return false;
    }

    @Override
    public String toString() {
        return "Max";
    }


}
