/*
 * 25th percentile of one column in a group, computed from the group's rows through a new
 * UnivariateStatistics on each call rather than from distributive statistics.
 */
package com.daltevex.molap.aggregates.aggregation;

import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.aggregates.cube.UnivariateStatistics;
import com.daltevex.molap.aggregates.cuboid.Cuboid;
import com.daltevex.molap.series.Series;

public class FirstQuartileAggregation extends AbstractAggregation {

    private final Series column;

    public FirstQuartileAggregation(Series column) {
        this.column = column;
    }

    public Class getType() {
        return Number.class;
    }

    public Object compute(Cuboid cuboid, Group group) {
        Iterable<Object> rows = cuboid.getRows(group);
        // Null rows mean the cuboid has no data for the group, and the result is null.
        if (rows != null) {
            return new UnivariateStatistics(rows, column).getPercentile(25);
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return "Q1(" + column.getName() + ")";
    }
}
