/*
 * Aggregates values into their minimum, ignoring infinite and NaN entries; an empty array or one
 * holding only such entries yields Double.MAX_VALUE.
 */
package com.daltevex.treemap;

/**
 * Min
 */
class MinAggregation implements Aggregation {

    public Double aggregate(double[] values) {
        double min = Double.MAX_VALUE;
        for (double v : values) {
            if (!Double.isInfinite(v) && !Double.isNaN(v)) {
                if (v < min) {
                    min = v;
                }
            }
        }

        return min;
    }

    public boolean requestSizeWeightValues() {
        return false;
    }

    @Override
    public String toString() {
        return "Min";
    }


}
