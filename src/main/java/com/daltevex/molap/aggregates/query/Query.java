package com.daltevex.molap.aggregates.query;

import com.daltevex.molap.aggregates.aggregation.Aggregation;
import com.daltevex.molap.aggregates.cube.Dimensions;
import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.aggregates.cuboid.Cuboid;

import java.util.List;
import java.util.Set;

/**
 * Aggregations over the groups of one cuboid. Navigation returns a new query.
 */
public interface Query {

    /**
     * The query holds the listener weakly, so the listener must be kept by its owner.
     */
    void addWeakQueryListener(QueryListener listener);

    Cuboid getCuboid();

    Dimensions getDimensions();

    Aggregation[] getAggregations();

    List<Group> getGroups();

    Object getValue(Group group, Aggregation aggregation);

    Query drillDown(Object... columns);

    Query drillUp();

    Query slice(Object value);

    Query dice(Set<Object> valuesSets);

    Query collapse();

    Query order(Aggregation... aggregations);

    Query pivot(Aggregation aggregation);

    Query on(Cuboid... cuboids);
}
