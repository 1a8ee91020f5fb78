/*
 * A cuboid one dimension finer than its parent, which splits each parent group by the value its
 * rows hold in the last dimension's column. Values outside the last dice set are dropped first,
 * and all values become Cuboid.ALL when the last dimension is collapsed. build derives the group
 * structure: the values seen, the children of each parent group and all groups in first-seen
 * order. buildRows separately derives the row addresses of each group, kept only behind a soft
 * reference. Navigation methods ask the cube for the cuboid that matches adjusted dimensions, dice
 * and structure.
 */
package com.daltevex.molap.aggregates.cuboid;

import com.daltevex.molap.aggregates.cube.Cube;
import com.daltevex.molap.aggregates.cube.Dice;
import com.daltevex.molap.aggregates.cube.Dimensions;
import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.aggregates.query.Structure;
import com.daltevex.molap.series.Series;

import gnu.trove.iterator.TIntIterator;
import gnu.trove.list.array.TIntArrayList;
import gnu.trove.set.hash.TLinkedHashSet;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DrilledCuboid extends AbstractCuboid {

    private final Cuboid parent;

    private final Dimensions dimensions;

    private final Dice dice;

    private final Structure structure;

    private Set<Object> values; // All the values for the last drilled dimension

    /**
     * Maps each parent group to its direct child groups. A parent whose rows are all diced out
     * keeps an empty set, and groups outside the parent have no entry.
     */
    private Map<Group, Set<Group>> parentChildren;

    private Set<Group> groups;

    /**
     * Held softly so the garbage collector may drop the address map. It is null until buildRows
     * runs, and each build resets it to null.
     */
    private Reference<Map<Group, TIntArrayList>> rows; // Computed on the fly.

    public DrilledCuboid(Cube cube, Cuboid parent, Dimensions dimensions, Dice dice, Structure structure) {
        super(cube);
        this.parent = parent;
        this.dimensions = dimensions;
        this.dice = dice;
        this.structure = structure;
    }

    /**
     * Example: parent group (x) has rows whose last-column values are a, b, a, and the last dice
     * set is {a}; this gives values {a}, one child (x,a) and groups {(x,a)}. With no dice and the
     * last dimension collapsed, all three rows instead go to a single child (x,ALL).
     */
    protected void build() {
        super.build();
        Set<Object> values = new TLinkedHashSet<Object>();
        Map<Group, Set<Group>> parentChildren = new LinkedHashMap<Group, Set<Group>>();
        Set<Group> groups = new TLinkedHashSet<Group>();

        Object last = dimensions.getLast();
        Series series = cube.getDataFrame().getColumn(last);
        for (Group parentGroup : parent.getGroups()) {
            Set<Group> children;
            if (!parentChildren.containsKey(parentGroup)) {
                children = ConcurrentHashMap.newKeySet();
                parentChildren.put(parentGroup, children);
            } else {
                children = parentChildren.get(parentGroup);
            }

            // For each parent, collect the direct children from its rows
            for (Object row : parent.getRows(parentGroup)) {
                Object value = series.get(row);

                // If the value is excluded due to the dicing -> cancel
                if (dice.getLast() != null && !dice.getLast().contains(value)) {
                    continue;
                }

                // Collapsed: all values map to ALL
                if (structure.getLast()) {
                    value = Cuboid.ALL;
                }

                values.add(value);
                // The child group extends the parent group by the value, which may already have
                // been replaced by ALL.
                Group current = parentGroup.drillDown(value);
                if (!children.contains(current)) children.add(current);
                if (!groups.contains(current)) groups.add(current);
            }
        }

        // Yes, this is not atomic...
        this.values = values;
        this.parentChildren = parentChildren;
        this.groups = groups;
        // Forces the next row lookup to recompute addresses against the new group structure.
        rows = null;
    }

    /**
     * Repeats build's per-row filtering, but records the series address of every row under its
     * child group, in parent-group and row order.
     */
    protected Map<Group, TIntArrayList> buildRows() {
        // Running a pending build first keeps it from clearing the map this method stores at the
        // end.
        if (isDirty()) build();

        Map<Group, TIntArrayList> rows = new LinkedHashMap<Group, TIntArrayList>();

        Object last = dimensions.getLast();
        Series series = cube.getDataFrame().getColumn(last);
        for (Group parentGroup : parent.getGroups()) {

            // For each parent, collect the row addresses of each direct child
            for (Object row : parent.getRows(parentGroup)) {
                Object value = series.get(row);

                // If the value is excluded due to the dicing -> cancel
                if (dice.getLast() != null && !dice.getLast().contains(value)) {
                    continue;
                }

                // Collapsed: all values map to ALL
                if (structure.getLast()) {
                    value = Cuboid.ALL;
                }

                Group current = parentGroup.drillDown(value);
                TIntArrayList addresses;
                if (!rows.containsKey(current)) {
                    addresses = new TIntArrayList();
                    rows.put(current, addresses);
                } else {
                    addresses = rows.get(current);
                }

                assert addresses != null;
                addresses.add(series.getAddress(row));
            }
        }

        // The map is also returned directly, so the caller holds a strong reference even if the
        // soft one is cleared at once.
        this.rows = new SoftReference<Map<Group, TIntArrayList>>(rows);
        return rows;
    }

    @Override
    public Cuboid drillDown(Object... columns) {
        Set[] diceValues = new Set[columns.length]; // all objects get selected
        Boolean[] structureValues = new Boolean[columns.length]; // no object gets collapsed
        Arrays.fill(structureValues, Boolean.FALSE);
        // Dimensions, dice and structure each gain entries for the new columns, and the cube
        // supplies the matching cuboid.
        return cube.getCuboid(dimensions.drillDown(columns), dice.drillDown(diceValues), structure.drillDown(structureValues));
    }

    @Override
    public Cuboid drillUp() {
        return cube.getCuboid(dimensions.drillUp(), dice.drillUp(), structure.drillUp());
    }

    @Override
    public Cuboid slice(Object value) {
        // Slicing is dicing the last dimension down to a single value.
        return dice(Collections.singleton(value));
    }

    @Override
    public Cuboid dice(Set<Object> valuesSets) {
        // Only the last dimension's value set changes; dimensions and structure stay as they are.
        return cube.getCuboid(dimensions, dice.changeLast(valuesSets), structure);
    }

    @Override
    public Cuboid collapse() {
        // Marks the last dimension collapsed, so the resulting cuboid maps all its values to
        // Cuboid.ALL.
        return cube.getCuboid(dimensions, dice, structure.changeLast(true));
    }

    @Override
    public Cube getCube() {
        return cube;
    }

    @Override
    public Dimensions getDimensions() {
        return dimensions;
    }

    @Override
    public Iterable<Group> getGroups() {
        if (isDirty()) build();
        return groups;
    }

    @Override
    public Iterable<Group> getGroupsStartingWith(Group group) {
        if (isDirty()) build();
        // Returns null for a group that is not one of the parent's groups.
        return parentChildren.get(group);
    }

    @Override
    public int getGroupsStartingWithCount(Group group) {
        if (isDirty()) build();
        // The group must be one of the parent's groups, since any other group has no entry to
        // size.
        return parentChildren.get(group).size();
    }

    @Override
    public int getGroupsCount() {
        if (isDirty()) build();
        return groups.size();
    }

    @Override
    public Set<Object> getValues() {
        if (isDirty()) build();
        return values;
    }

    public Iterable<Object> getRows(final Group group) {
        // The work is deferred to iterator(), which checks the dirty flag and reloads or rebuilds
        // the address map on each iteration. The returned Iterable therefore stays usable after
        // the data changes.
        return new Iterable<Object>() {
            public Iterator<Object> iterator() {

                Map<Group, TIntArrayList> rows = null;
                if (isDirty()) build();
                if (DrilledCuboid.this.rows != null) {
                    rows = DrilledCuboid.this.rows.get();
                }

                // The soft reference may have been cleared or never set; buildRows then rescans
                // the parent.
                if (rows == null) {
                    rows = buildRows();
                }

                final TIntArrayList rowsForGroup = rows.get(group);
                if (rowsForGroup != null) {
                    return new Iterator<Object>() {
                        final Object last = dimensions.getLast();
                        Series series = cube.getDataFrame().getColumn(last);
                        TIntIterator it = rowsForGroup.iterator();

                        public boolean hasNext() {
                            return it.hasNext();
                        }

                        public Object next() {
                            int address = it.next();
                            // Turns row addresses back into row keys through the last dimension's
                            // series.
                            return series.getKey(address);
                        }

                        public void remove() {
                            throw new UnsupportedOperationException();
                        }
                    };
                }

                // No rows for this group
                return new Iterator<Object>() {
                    // For a group with no recorded rows, the iterator is empty from the start.
                    public boolean hasNext() {
                        return false;
                    }

                    public Object next() {
                        return null;
                    }

                    public void remove() {
                        throw new UnsupportedOperationException();
                    }
                };
            }
        };
    }

    public String toString() {
        return "DrilledCuboid{" +
                "dimensions=" + dimensions +
                '}';
    }

}
