/*
 * Counts the values of one column in a group by asking the cuboid for distributive statistics with
 * no row filter and reading their count, reported as Long. No statistics for the group gives null
 * rather than 0.
 */
package com.daltevex.molap.aggregates.aggregation;

import com.daltevex.molap.aggregates.cube.DistributiveStatistics;
import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.aggregates.cuboid.Cuboid;
import com.daltevex.molap.series.Series;

public class CountAggregation extends AbstractAggregation {

    private final Series column;

    public CountAggregation(Series column) {
        this.column = column;
    }

    public Class getType() {
        return Long.class;
    }

    public Object compute(Cuboid cuboid, Group group) {
        DistributiveStatistics distributiveStatistics = cuboid.getDistributiveStatistics(group, column, null);
        if (distributiveStatistics != null) {
            return distributiveStatistics.getCount();
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return "Count(" + column.getName() + ")";
    }
}
