/*
 * Returns the UnivariateStatistics object itself for a group, built over the group's rows and the
 * column, so callers can read several measures such as median or percentiles from one result.
 */
package com.daltevex.molap.aggregates.aggregation;

import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.aggregates.cube.UnivariateStatistics;
import com.daltevex.molap.aggregates.cuboid.Cuboid;
import com.daltevex.molap.series.Series;

public class UnivariateStatisticsAggregation extends AbstractAggregation {

    private final Series column;

    public UnivariateStatisticsAggregation(Series column) {
        this.column = column;
    }

    @Override
    public Class getType() {
        return UnivariateStatistics.class;
    }

    public Object compute(Cuboid cuboid, Group group) {
        final Iterable<Object> rows = cuboid.getRows(group);
        if (rows != null) {
            // A fresh object per call; it is not a Number, so arithmetic combinators given this
            // aggregation yield null.
            return new UnivariateStatistics(rows, column);
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return "UnivariateStatistics(" + column.getName() + ")";
    }
}
