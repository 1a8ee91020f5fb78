/*
 * Memoizes distributive statistics and distinct-value sets per group, column and row filter for
 * cuboids. Each result is computed in one of two ways. If the cube reports a child cuboid, it
 * merges the results of the child's groups that start with the requested group. Otherwise it scans
 * the group's own rows. The dirty flag starts true, so the first query runs build, which clears
 * the flag and replaces both caches with empty ones; any later setDirty(true) makes the next query
 * do the same. Subclasses that override build must call this one so the caches exist and get
 * reset.
 */
package com.daltevex.molap.aggregates.cuboid;

import com.daltevex.molap.aggregates.cube.Cube;
import com.daltevex.molap.aggregates.cube.DistributiveStatistics;
import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.series.Series;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractCuboid implements Cuboid {

    protected final Cube cube;

    /**
     * Starts true so the caches, which are null until build runs, are created before first use.
     */
    private boolean dirty = true;

    private Map<GroupColumn, DistributiveStatistics> distributiveStatisticsCache;

    private Map<GroupColumn, Set<Object>> distinctCache;

    protected AbstractCuboid(Cube cube) {
        this.cube = cube;
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Clears the dirty flag first and swaps in fresh concurrent maps, dropping every result cached
     * against older data.
     */
    protected void build() {
        setDirty(false);
        distributiveStatisticsCache = new ConcurrentHashMap<GroupColumn, DistributiveStatistics>();
        distinctCache = new ConcurrentHashMap<GroupColumn, Set<Object>>();
    }

    @Override
    public DistributiveStatistics getDistributiveStatistics(Group group, Series column, DistributiveStatistics.RowFilter rowFilter) {
        assert group != null;
        assert column != null;
        // Rebuilding also resets the caches
        if (isDirty()) build();

        if (group != null) {
            GroupColumn key = new GroupColumn(group, column, rowFilter);
            // Results are cached only when non-null, so a group whose rows come back null is
            // looked up again on each call.
            if (!distributiveStatisticsCache.containsKey(key)) {
                // Try to compute it from the child cuboid
                DistributiveStatistics result;
                Cuboid child = cube.getChildCuboid(this);
                if (child != null) {
                    result = new DistributiveStatistics();
                    // Each child group that extends this group, such as (x,a) and (x,b) under (x),
                    // is queried recursively and folded into result with add.
                    for (Group childGroup : child.getGroupsStartingWith(group)) {
                        assert childGroup.startsWith(group);
                        DistributiveStatistics childDistributiveStatistics = child.getDistributiveStatistics(childGroup, column, rowFilter);
                        result.add(childDistributiveStatistics);
                    }
                }

                // If no child is available, compute it directly from the rows of the group
                else {
                    Iterable<Object> rows = getRows(group);
                    if (rows != null) {
                        // Without a child cuboid the statistics come straight from this cuboid's
                        // rows for the group, with the row filter passed along.
                        result = new DistributiveStatistics(column, rows, rowFilter);
                    } else {
                        // No rows available for this group: no statistics
                        result = null;
                    }
                }
                if (result != null) distributiveStatisticsCache.put(key, result);
                return result;
            } else {
                return distributiveStatisticsCache.get(key);
            }
        }

        return null;
    }

    @Override
    public Set<Object> getDistinct(Group group, Series column) {
        // Rebuilding also resets the caches
        if (isDirty()) build();

        if (group != null) {
            // The row filter is always null here, so distinct sets reuse the key class but live in
            // their own cache.
            GroupColumn key = new GroupColumn(group, column, null);
            if (!distinctCache.containsKey(key)) {
                Set<Object> result;
                Cuboid child = cube.getChildCuboid(this);
                if (child != null) {
                    result = new HashSet<Object>();
                    for (Group childGroup : child.getGroupsStartingWith(group)) {
                        assert childGroup.startsWith(group);
                        Set<Object> childSet = child.getDistinct(childGroup, column);
                        // A group's distinct set is the union of its child groups' sets, and the
                        // HashSet collapses values that several children share.
                        result.addAll(childSet);
                    }
                }

                // If no child is available, compute it directly from the rows of the group
                else {
                    Iterable<Object> rows = getRows(group);
                    if (rows != null) {
                        result = new HashSet<Object>();
                        for (Object row : rows) {
                            // Every row's value in the column is added, so the set holds one entry
                            // per distinct value, including null if the column yields it.
                            final Object value = column.get(row);
                            result.add(value);
                        }
                    } else {
                        result = null;
                    }
                }
                if (result != null) distinctCache.put(key, result);
                return result;
            } else {
                return distinctCache.get(key);
            }
        }

        return null;
    }

    /**
     * Cache key. Two keys match only when group, column and row filter are all equal, and a null
     * filter matches only another null filter.
     */
    private static class GroupColumn {

        private final Group group;

        private final Series column;

        private final DistributiveStatistics.RowFilter rowFilter;

        private GroupColumn(Group group, Series column, DistributiveStatistics.RowFilter rowFilter) {
            assert group != null;
            assert column != null;

            this.group = group;
            this.column = column;
            this.rowFilter = rowFilter;
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            GroupColumn that = (GroupColumn) o;

            if (!group.equals(that.group)) return false;
            if (!column.equals(that.column)) return false;
            return rowFilter != null ? rowFilter.equals(that.rowFilter) : that.rowFilter == null;
        }

        /**
         * Folds the three hashes together with multiplier 31, using 0 for a null filter, which
         * keeps it consistent with equals.
         */
        public int hashCode() {
            int result = group.hashCode();
            result = 31 * result + column.hashCode();
            result = 31 * result + (rowFilter != null ? rowFilter.hashCode() : 0);
            return result;
        }

        public String toString() {
            return "GroupColumn{" +
                    "group=" + group + "group=" + group.hashCode() +
                    ", column=" + column + ", column=" + column.hashCode() +
                    '}';
        }
    }

}
