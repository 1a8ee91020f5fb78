/*
 * Picks one value of a column for a group: the first element in the iteration order of the
 * cuboid's distinct set, typed as the column's own type.
 */
package com.daltevex.molap.aggregates.aggregation;

import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.aggregates.cuboid.Cuboid;
import com.daltevex.molap.series.Series;

import java.util.Set;

public class FirstAggregation extends AbstractAggregation {

    private final Series column;

    public FirstAggregation(Series column) {
        this.column = column;
    }

    public Class getType() {
        return column.getType();
    }

    public Object compute(Cuboid cuboid, Group group) {
        Set<Object> distinct = cuboid.getDistinct(group, column);
        // A null set and an empty set both give null; which element comes first depends wholly on
        // the set the cuboid returns.
        if (distinct != null && !distinct.isEmpty()) {
            return distinct.iterator().next();
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return "First(" + column.getName() + ")";
    }
}
