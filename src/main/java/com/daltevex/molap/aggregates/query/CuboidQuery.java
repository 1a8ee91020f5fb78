/*
 * Serves a query whose values are computed on demand. getValue asks the aggregation to compute
 * against this cuboid and group, with no caching. Each navigation step delegates to the cuboid and
 * wraps the resulting cuboid in a new CuboidQuery with the same aggregations, and the constructor
 * registers a fresh data frame listener for it. That listener forwards every data frame change to
 * the query listeners.
 */
package com.daltevex.molap.aggregates.query;

import com.daltevex.molap.aggregates.aggregation.Aggregation;
import com.daltevex.molap.aggregates.cube.Dimensions;
import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.aggregates.cuboid.Cuboid;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.utils.Listeners;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A query over one cuboid of a cube. Values are computed by the aggregations on each call; a
 * change of the cube's data frame is passed on to the listeners.
 */
public class CuboidQuery implements Query {

    private final Cuboid cuboid;
    private final Aggregation[] aggregations;
    /**
     * Filled by addWeakQueryListener; per the Query contract these listeners are held weakly, so
     * their owners must keep them reachable.
     */
    private final Listeners<QueryListener> listeners = new Listeners<QueryListener>();

    /**
     * Kept in a field, because the data frame holds it weakly.
     */
    private final DataFrameListener dataFrameListener = new DataFrameListener() {
        public void dataFrameChanged(DataFrameEvent event) {
            // Every data frame event, whatever it holds, becomes a plain queryChanged call, so
            // listeners must re-read the query themselves.
            for (QueryListener listener : listeners) {
                listener.queryChanged();
            }
        }
    };

    public CuboidQuery(Cuboid cuboid, Aggregation... aggregations) {
        this.cuboid = cuboid;
        this.aggregations = aggregations;
        // Registration happens in the constructor, so each query produced by navigation listens to
        // the data frame on its own.
        cuboid.getCube().getDataFrame().addWeakDataFrameListener(dataFrameListener);
    }

    public void addWeakQueryListener(QueryListener listener) {
        listeners.addWeak(listener);
    }

    public Cuboid getCuboid() {
        return cuboid;
    }

    public Dimensions getDimensions() {
        return cuboid.getDimensions();
    }

    public Aggregation[] getAggregations() {
        return aggregations;
    }

    /**
     * Copies the cuboid's groups into a new list, so callers may change the returned list without
     * affecting the cuboid.
     */
    public List<Group> getGroups() {
        List<Group> groups = new ArrayList<Group>();
        for (Group group : cuboid.getGroups()) {
            groups.add(group);
        }
        return groups;
    }

    public Object getValue(Group group, Aggregation aggregation) {
        // Nothing is cached, so each call runs the aggregation again.
        return aggregation.compute(cuboid, group);
    }

    public Query drillDown(Object... columns) {
        // The new query receives the same aggregations array, not a copy.
        return new CuboidQuery(cuboid.drillDown(columns), aggregations);
    }

    public Query drillUp() {
        return new CuboidQuery(cuboid.drillUp(), aggregations);
    }

    public Query slice(Object value) {
        return new CuboidQuery(cuboid.slice(value), aggregations);
    }

    public Query dice(Set<Object> valuesSets) {
        return new CuboidQuery(cuboid.dice(valuesSets), aggregations);
    }

    public Query collapse() {
        return new CuboidQuery(cuboid.collapse(), aggregations);
    }

    public Query order(Aggregation... aggregations) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public Query pivot(Aggregation aggregation) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public Query on(Cuboid... cuboids) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
