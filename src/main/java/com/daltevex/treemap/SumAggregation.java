/*
 * Adds the finite values, skipping infinite and NaN ones, and returns null rather than 0 when none
 * are finite.
 */
package com.daltevex.treemap;

class SumAggregation implements Aggregation {
    public boolean requestSizeWeightValues() {
        return false;
    }

    public Double aggregate(double[] values) {
        Double sum = null;
        for (double value : values) {
            if (!Double.isInfinite(value) && !Double.isNaN(value)) {
                if (sum != null) {
                    sum += value;
                } else {
                    sum = value;
                }
            }
        }
        return sum;
    }

    public String toString() {
        return "Sum";
    }
}
