/*
 * Median of one column in a group, from a UnivariateStatistics built over all the rows the cuboid
 * holds for that group; a new statistics object is made on each call, and null rows give null.
 */
package com.daltevex.molap.aggregates.aggregation;

import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.aggregates.cube.UnivariateStatistics;
import com.daltevex.molap.aggregates.cuboid.Cuboid;
import com.daltevex.molap.series.Series;

public class MedianAggregation extends AbstractAggregation {

    private final Series column;

    public MedianAggregation(Series column) {
        this.column = column;
    }

    public Class getType() {
        return Number.class;
    }

    public Object compute(Cuboid cuboid, Group group) {
        Iterable<Object> rows = cuboid.getRows(group);
        if (rows != null) {
            return new UnivariateStatistics(rows, column).getMedian();
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return "Median(" + column.getName() + ")";
    }
}
