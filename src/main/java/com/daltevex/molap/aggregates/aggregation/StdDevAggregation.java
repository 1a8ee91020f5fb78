/*
 * Standard deviation of a group. It is read straight from one column's distributive statistics,
 * or, with the three-column constructor, derived from columns holding per-row sums of squares,
 * sums and counts.
 */
package com.daltevex.molap.aggregates.aggregation;

import com.daltevex.molap.aggregates.cube.DistributiveStatistics;
import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.aggregates.cuboid.Cuboid;
import com.daltevex.molap.series.Series;

public class StdDevAggregation extends AbstractAggregation {

    private final Series column;
    private final Series sum;
    private final Series count;

    public StdDevAggregation(Series column) {
        this.column = column;
        this.sum = null;
        this.count = null;
    }

    public StdDevAggregation(Series uncorrectedSumOfSquares, Series sum, Series count) {
        this.column = uncorrectedSumOfSquares;
        this.sum = sum;
        this.count = count;
    }

    public Class getType() {
        return Double.class;
    }

    public Object compute(Cuboid cuboid, Group group) {
        final DistributiveStatistics d = cuboid.getDistributiveStatistics(group, column, null);

        if (count != null) {
            final DistributiveStatistics p = cuboid.getDistributiveStatistics(group, count, null);
            final DistributiveStatistics s = cuboid.getDistributiveStatistics(group, sum, null);
            Double mean = s.getSum() / p.getSum();
            // The three columns are summed over the group, giving population variance: sums of 50,
            // 10 and 4 give mean 2.5 and variance 12.5 − 6.25 = 6.25, so the result is 2.5.
            double variance = d.getSum() / p.getSum() - mean * mean;
            // Clamping at zero keeps a tiny negative rounding result away from sqrt, which would
            // return NaN.
            return Math.sqrt(Math.max(0d, variance));
        } else {
            return d.getStandardDeviation();
        }
    }

    @Override
    public String toString() {
        return "StdDev(" + column.getName() + ")";
    }
}
