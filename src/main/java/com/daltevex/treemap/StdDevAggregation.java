/*
 * Aggregates values into their population standard deviation, dividing by n rather than n − 1 and
 * ignoring infinite and NaN entries.
 */
package com.daltevex.treemap;

class StdDevAggregation implements Aggregation {
    public boolean requestSizeWeightValues() {
        return false;
    }

    public Double aggregate(double[] values) {
        int n = 0;
        double sum = 0;

        for (double value : values) {
            if (!Double.isInfinite(value) && !Double.isNaN(value)) {
                n++;
                sum += value;
            }
        }

        // Fewer than two finite values give 0.0. For {1, 3, NaN} the mean is 2, the squared
        // deviations total 2, and the result is sqrt(2 / 2) = 1.
        if (n < 2) {
            return 0.0;
        } else {
            final double average = sum / (double) n;
            double stddev = 0.0;
            for (double value : values) {
                if (!Double.isInfinite(value) && !Double.isNaN(value)) {
                    stddev += Math.pow(value - average, 2.0);
                }
            }
            return Math.sqrt(stddev / (double) n);
        }
    }

    public String toString() {
        return "StdDev";
    }
}
