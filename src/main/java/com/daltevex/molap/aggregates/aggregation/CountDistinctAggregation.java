/*
 * Number of distinct values of one column in a group, taken from the cuboid's distinct set, with
 * null left out of the count.
 */
package com.daltevex.molap.aggregates.aggregation;

import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.aggregates.cuboid.Cuboid;
import com.daltevex.molap.series.Series;

import java.util.Set;

public class CountDistinctAggregation extends AbstractAggregation {

    private final Series column;

    public CountDistinctAggregation(Series column) {
        this.column = column;
    }

    public Class getType() {
        return Integer.class;
    }

    public Object compute(Cuboid cuboid, Group group) {
        Set<Object> distinct = cuboid.getDistinct(group, column);
        if (distinct != null) {
            // A set holds null at most once, so subtracting one removes it; {a, b, null} gives 2,
            // and {null} gives 0.
            return distinct.contains(null) ? distinct.size() - 1 : distinct.size();
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return "CountDistinct(" + column.getName() + ")";
    }
}
