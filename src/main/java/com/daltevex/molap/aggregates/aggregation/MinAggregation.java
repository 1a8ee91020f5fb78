/*
 * Smallest value of one column, typed as the column's own type. compute reads the minimum from the
 * cuboid's unfiltered distributive statistics for a group. getValue builds statistics from the
 * column alone and so ignores any cuboid or group.
 */
package com.daltevex.molap.aggregates.aggregation;

import com.daltevex.molap.aggregates.cube.DistributiveStatistics;
import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.aggregates.cuboid.Cuboid;
import com.daltevex.molap.series.Series;

public class MinAggregation extends AbstractAggregation {

    private final Series column;

    public MinAggregation(Series column) {
        this.column = column;
    }

    public Class getType() {
        return column.getType();
    }

    public Object compute(Cuboid cuboid, Group group) {
        DistributiveStatistics distributiveStatistics = cuboid.getDistributiveStatistics(group, column, null);
        // Requires the cuboid to return statistics for the group, since the result is dereferenced
        // directly.
        return distributiveStatistics.getMinimum();
    }

    public Number getValue() {
        DistributiveStatistics distributiveStatistics = new DistributiveStatistics(column);
        return distributiveStatistics.getMinimum();
    }

    @Override
    public String toString() {
        return "Min(" + column.getName() + ")";
    }
}
