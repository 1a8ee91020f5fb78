/*
 * Keeps one shared instance of each aggregation in public constants and one registry that lists
 * them in a fixed order. Callers reach the registry through getInstance and turn a stored name
 * back into one of these constants, so a given name resolves to the identical object on every
 * call.
 */
package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared registry of aggregations, found by their toString name. Unknown names fall back to the
 * default, the sum.
 */
public class AggregationFactory {

    public static final Aggregation SUM_AGGREGATION = new SumAggregation();
    public static final Aggregation SIZE_WEIGHTED_AGGREGATION = new SizeWeightedAggregation();
    public static final Aggregation NONE_AGGREGATION = new NoneAggregation();
    public static final Aggregation AVERAGE_AGGREGATION = new AverageAggregation();
    public static final Aggregation MIN_AGGREGATION = new MinAggregation();
    public static final Aggregation MAX_AGGREGATION = new MaxAggregation();
    public static final Aggregation COUNT_AGGREGATION = new CountAggregation();
    public static final Aggregation STDDEV_AGGREGATION = new StdDevAggregation();

    private final List<Aggregation> entries = new ArrayList<Aggregation>();

    /**
     * Declared after the constants, which must exist when it is built.
     */
    private static final AggregationFactory ourInstance = new AggregationFactory(
            SUM_AGGREGATION, SIZE_WEIGHTED_AGGREGATION, NONE_AGGREGATION, AVERAGE_AGGREGATION,
            MIN_AGGREGATION, MAX_AGGREGATION, COUNT_AGGREGATION, STDDEV_AGGREGATION
    );

    /**
     * The order given here is the scan order of get, so if two entries had equal toString values
     * the earlier one would win.
     */
    private AggregationFactory(Aggregation... entries) {
        this.entries.addAll(Arrays.asList(entries));
    }

    public static AggregationFactory getInstance() {
        return ourInstance;
    }

    public Aggregation getDefault() {
        return SUM_AGGREGATION;
    }

    /**
     * A null name matches nothing, because equals with null is false, and so yields the sum like
     * any other unmatched name.
     */
    public Aggregation get(String name) {
        for (Aggregation aggregation : entries) {
            if (aggregation.toString().equals(name)) {
                return aggregation;
            }
        }
        return getDefault();
    }
}
