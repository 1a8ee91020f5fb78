/*
 * Sets out one level of a data cube: its groups, the rows behind each group, and cached statistics
 * and distinct values per group. It also covers navigation to neighbouring cuboids by drilling,
 * slicing, dicing or collapsing.
 */
package com.daltevex.molap.aggregates.cuboid;

import com.daltevex.molap.aggregates.cube.Cube;
import com.daltevex.molap.aggregates.cube.Dimensions;
import com.daltevex.molap.aggregates.cube.DistributiveStatistics;
import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.series.Series;

import java.util.Set;

public interface Cuboid {

    /**
     * Marker that replaces every value of a collapsed dimension. It keeps Object identity for
     * equality and prints as (all).
     */
    Object ALL = new Object() {
        public String toString() {
            return "(all)";
        }
    };

    Cube getCube();

    Dimensions getDimensions();

    Iterable<Group> getGroups();

    Iterable<Group> getGroupsStartingWith(Group group);

    int getGroupsStartingWithCount(Group group);

    int getGroupsCount();

    Set<Object> getValues();

    boolean isDirty();

    void setDirty(boolean dirty);

    DistributiveStatistics getDistributiveStatistics(Group group, Series series, DistributiveStatistics.RowFilter rowFilter);

    Set<Object> getDistinct(Group group, Series series);

    Iterable<Object> getRows(Group group);

    Cuboid drillDown(Object... columns);

    Cuboid drillUp();

    Cuboid slice(Object value);

    Cuboid dice(Set<Object> valuesSets);

    Cuboid collapse();
    
}
