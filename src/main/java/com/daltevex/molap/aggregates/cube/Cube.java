/*
 * Declares a cube over one data frame. It gives access to the root state (apex cuboid, root group,
 * root dimensions, dice and structure) and finds a cuboid by its dimensions, dice and structure.
 * It also creates aggregations by column name, which are passed to query to start navigating.
 * Dimensions, Dice and Structure each compare by the contents of their paths, so values rebuilt by
 * separate drill steps still describe the same cuboid.
 */
package com.daltevex.molap.aggregates.cube;

import com.daltevex.molap.aggregates.aggregation.Aggregation;
import com.daltevex.molap.aggregates.aggregation.CountAggregation;
import com.daltevex.molap.aggregates.aggregation.CountDistinctAggregation;
import com.daltevex.molap.aggregates.aggregation.CountDistinctWithNullAggregation;
import com.daltevex.molap.aggregates.aggregation.MaxAggregation;
import com.daltevex.molap.aggregates.aggregation.MeanAggregation;
import com.daltevex.molap.aggregates.aggregation.MinAggregation;
import com.daltevex.molap.aggregates.aggregation.StdDevAggregation;
import com.daltevex.molap.aggregates.aggregation.SumAggregation;
import com.daltevex.molap.aggregates.aggregation.VarianceAggregation;
import com.daltevex.molap.aggregates.cuboid.Cuboid;
import com.daltevex.molap.aggregates.query.Query;
import com.daltevex.molap.aggregates.query.Structure;
import com.daltevex.molap.dataframe.DataFrame;

/**
 * The cuboids of one data frame, one per (dimensions, dice, structure) path, with the apex on top.
 */
public interface Cube {

    DataFrame getDataFrame();

    Cuboid getApexCuboid();

    Group getRootGroup();

    Dimensions getRoot();

    Dice getDice();

    Structure getStructure();

    /**
     * All three arguments compare by their path contents, so equal paths produced by different
     * sequences of drill steps form the same key.
     */
    Cuboid getCuboid(Dimensions dimensions, Dice dice, Structure structure);

    /**
     * The cuboid one level below the given one, from which its statistics can be summed, or null.
     */
    Cuboid getChildCuboid(Cuboid cuboid);

    Query query(Aggregation... aggregations);

    SumAggregation getSum(String name);

    /**
     * The filter is asked once per row, as in DistributiveStatistics, and only accepted rows enter
     * the sum.
     */
    SumAggregation getSum(String name, DistributiveStatistics.RowFilter filter);

    CountAggregation getCount(String name);

    MinAggregation getMin(String name);

    MaxAggregation getMax(String name);

    MeanAggregation getMean(String name);

    VarianceAggregation getVariance(String name);

    VarianceAggregation getVariance(String name, String population);

    StdDevAggregation getStdDev(String name);

    CountDistinctAggregation getCountDistinct(String name);

    CountDistinctWithNullAggregation getCountDistinctWithNull(String name);
}
