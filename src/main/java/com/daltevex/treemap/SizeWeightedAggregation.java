package com.daltevex.treemap;

/**
 * Sums values already weighted by each leaf's share of the size, which gives the size-weighted
 * average. Example: values 10 and 20 with sizes 1 and 3 arrive as 2.5 and 15, giving 17.5.
 */
class SizeWeightedAggregation implements Aggregation {

    @Override
    public Double aggregate(double[] values) {
        double sum = 0;
        for (double value : values) {
            sum += value;
        }
        return sum;
    }

    @Override
    public boolean requestSizeWeightValues() {
        return true;
    }

    @Override
    public String toString() {
        return "Size-weighted average";
    }
}
