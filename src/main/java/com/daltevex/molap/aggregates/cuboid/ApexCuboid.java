/*
 * The top cuboid of a cube. It has a single root group, and that group's rows are every row of the
 * cube's data frame. A listener registered on the data frame marks the cuboid dirty on each
 * change, so the next cached query rebuilds. Drilling down goes through the cube to a cuboid over
 * the requested columns, with no values diced out and none collapsed.
 */
package com.daltevex.molap.aggregates.cuboid;

import com.daltevex.molap.aggregates.cube.Cube;
import com.daltevex.molap.aggregates.cube.Dimensions;
import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.aggregates.cube.GroupFactory;
import com.daltevex.molap.aggregates.cube.InMemoryCube;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ApexCuboid extends AbstractCuboid {

    private final Dimensions dimensions;

    private final Group group;

    private final List<Group> groups;

    /**
     * Held in a field so the listener stays reachable for as long as the cuboid is.
     */
    private final DataFrameListener listener;
    
    public ApexCuboid(InMemoryCube cube, Dimensions dimensions) {
        super(cube);
        this.group = GroupFactory.createRoot();
        this.groups = Collections.singletonList(group);
        this.listener = new DataFrameListener() {
            public void dataFrameChanged(DataFrameEvent event) {
                setDirty(true);
            }
        };
        this.dimensions = dimensions;

        cube.getDataFrame().addWeakDataFrameListener(listener);
    }

    @Override
    public Cuboid drillDown(Object... columns) {
        // The new dimensions are derived from the cube's root dimensions, not from the dimensions
        // field held here.
        Dimensions dimensions = cube.getRoot().drillDown(columns);
        // Null dice entries select every value and false structure entries leave each new column
        // uncollapsed, with one entry per requested column.
        Set[] diceValues = new Set[columns.length];
        Boolean[] structureValues = new Boolean[columns.length];
        Arrays.fill(structureValues, Boolean.FALSE);
        return cube.getCuboid(dimensions, cube.getDice().drillDown(diceValues), cube.getStructure().drillDown(structureValues));
    }

    @Override
    public Cuboid drillUp() {
        // The apex has nothing coarser above it. With assertions enabled this fails; otherwise it
        // yields null.
        assert false;
        return null;
    }

    @Override
    public Cuboid slice(Object values) {
        return null;
    }

    @Override
    public Cuboid dice(Set<Object> valuesSets) {
        return null;
    }

    @Override
    public Cuboid collapse() {
        return null;
    }

    @Override
    public Cube getCube() {
        return cube;
    }

    @Override
    public Dimensions getDimensions() {
        return dimensions;
    }

    public Group getGroup() {
        return group;
    }

    @Override
    public Iterable<Group> getGroups() {
        return groups;
    }

    @Override
    public Iterable<Group> getGroupsStartingWith(Group group) {
        return null;
    }

    @Override
    public int getGroupsStartingWithCount(Group group) {
        return 0;
    }

    @Override
    public int getGroupsCount() {
        return groups.size();
    }

    @Override
    public Set<Object> getValues() {
        return Collections.emptySet();
    }

    @Override
    public Iterable<Object> getRows(Group group) {
        // Only the root group is valid here, compared by identity.
        assert group == this.group;
        return cube.getDataFrame().rows();
    }

}
