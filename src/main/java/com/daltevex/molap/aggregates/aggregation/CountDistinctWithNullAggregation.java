/*
 * Number of distinct values of one column in a group with null counted as a value of its own, so
 * {a, b, null} gives 3 where CountDistinctAggregation gives 2.
 */
package com.daltevex.molap.aggregates.aggregation;

import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.aggregates.cuboid.Cuboid;
import com.daltevex.molap.series.Series;

import java.util.Set;

public class CountDistinctWithNullAggregation extends AbstractAggregation {

    private final Series column;

    public CountDistinctWithNullAggregation(Series column) {
        this.column = column;
    }

    public Class getType() {
        return Integer.class;
    }

    public Object compute(Cuboid cuboid, Group group) {
        Set<Object> distinct = cuboid.getDistinct(group, column);
        // A null set, meaning the cuboid has none for the group, gives null rather than 0.
        if (distinct != null) {
            return distinct.size();
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return "CountDistinctWithNull(" + column.getName() + ")";
    }
}
