package com.daltevex.molap.aggregates;

import com.daltevex.molap.aggregates.aggregation.Aggregation;
import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.aggregates.cuboid.Cuboid;
import com.daltevex.molap.dataframe.DataFrame;

import java.util.Set;

/**
 * The result of an aggregation: one row per group, one column per dimension and aggregation. Each
 * navigation step returns a new frame and leaves this one unchanged.
 *
 * @param <C> columns of the aggregated data frame
 */
public interface AggregateDataFrame<C> extends DataFrame<Group, String, Object> {

    AggregateDataFrame<C> drillDown(C... columns);

    AggregateDataFrame<C> drillUp();

    /**
     * Keeps the groups whose last value equals the given value.
     */
    AggregateDataFrame<C> slice(Object value);

    /**
     * Keeps the groups whose last value is in the given set.
     */
    AggregateDataFrame<C> dice(Set<Object> valuesSets);

    /**
     * Merges all values of the last dimension into one group.
     */
    AggregateDataFrame<C> collapse();

    AggregateDataFrame<C> order(Aggregation... aggregations);

    AggregateDataFrame<C> pivot(Aggregation aggregation);

    AggregateDataFrame<C> on(Cuboid... cuboids);
}
