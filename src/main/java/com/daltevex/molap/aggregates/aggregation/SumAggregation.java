/*
 * Sum of one column in a group, optionally restricted by a DistributiveStatistics.RowFilter passed
 * to the cuboid with the group and column; the one-argument constructor passes null for no filter.
 * Missing statistics give null rather than 0.
 */
package com.daltevex.molap.aggregates.aggregation;

import com.daltevex.molap.aggregates.cube.DistributiveStatistics;
import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.aggregates.cuboid.Cuboid;
import com.daltevex.molap.series.Series;

public class SumAggregation extends AbstractAggregation {

    private final Series column;
    private final DistributiveStatistics.RowFilter filter;

    public SumAggregation(Series column) {
        this(column, null);
    }

    public SumAggregation(Series column, DistributiveStatistics.RowFilter filter) {
        this.column = column;
        this.filter = filter;
    }

    public Class getType() {
        return Double.class;
    }

    public Object compute(Cuboid cuboid, Group group) {
        DistributiveStatistics distributiveStatistics = cuboid.getDistributiveStatistics(group, column, filter);
        if (distributiveStatistics != null) {
            return distributiveStatistics.getSum();
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        // The name leaves out the filter, so filtered and unfiltered sums of one column share a
        // name unless renamed with as.
        return "Sum(" + column.getName() + ")";
    }
}
