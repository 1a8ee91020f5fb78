/*
 * Averages only the finite values, ignoring NaN and infinities.
 */
package com.daltevex.treemap;

class AverageAggregation implements Aggregation {
    @Override
    public Double aggregate(double[] values) {
        int count = 0;
        double sum = 0;
        for (double value : values) {
            if (!Double.isInfinite(value) && !Double.isNaN(value)) {
                count++;
                sum += value;
            }
        }
        // With no finite values count stays 0, so an empty array yields 0/0, which is NaN.
        return sum / count;
    }

    @Override
    public boolean requestSizeWeightValues() {
        return false;
    }

    @Override
    public String toString() {
        return "Average";
    }
}
