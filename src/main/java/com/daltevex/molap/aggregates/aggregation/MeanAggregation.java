package com.daltevex.molap.aggregates.aggregation;

import com.daltevex.molap.aggregates.cube.DistributiveStatistics;
import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.aggregates.cuboid.Cuboid;
import com.daltevex.molap.series.Series;

public class MeanAggregation extends AbstractAggregation {

    private final Series column;

    public MeanAggregation(Series column) {
        this.column = column;
    }

    public Class getType() {
        return Double.class;
    }

    public Object compute(Cuboid cuboid, Group group) {
        // Expects non-null statistics for the group.
        DistributiveStatistics distributiveStatistics = cuboid.getDistributiveStatistics(group, column, null);
        // A group without numbers gives null instead of dividing by zero. For example, a sum of 12
        // over 4 numbers gives 3.
        return distributiveStatistics.getMean();
    }

    @Override
    public String toString() {
        return "Mean(" + column.getName() + ")";
    }
}
