/*
 * Variance of one column in a group. It is read straight from the column's distributive
 * statistics, or, with a population column, computed as the column's uncorrected sum of squares
 * over the population column's count minus the column's own mean squared.
 */
package com.daltevex.molap.aggregates.aggregation;

import com.daltevex.molap.aggregates.cube.DistributiveStatistics;
import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.aggregates.cuboid.Cuboid;
import com.daltevex.molap.series.Series;

public class VarianceAggregation extends AbstractAggregation {

    private final Series column;
    private final Series population;

    public VarianceAggregation(Series column) {
        this.column = column;
        this.population = null;
    }

    public VarianceAggregation(Series column, Series population) {
        this.column = column;
        this.population = population;
    }

    public Class getType() {
        return Double.class;
    }

    public Object compute(Cuboid cuboid, Group group) {
        DistributiveStatistics d = cuboid.getDistributiveStatistics(group, column, null);

        if (population != null) {
            DistributiveStatistics p = cuboid.getDistributiveStatistics(group, population, null);
            // The mean comes from the value column, while the divisor comes from the population
            // column; sum of squares 50, count 4 and mean 2.5 give 12.5 − 6.25 = 6.25.
            return d.getUncorrectedSumOfSquares() / p.getCount() - d.getMean() * d.getMean();
        } else {
            return d.getVariance();
        }
    }

    @Override
    public String toString() {
        return "Variance(" + column.getName() + ")";
    }
}
