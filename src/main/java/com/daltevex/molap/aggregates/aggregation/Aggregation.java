package com.daltevex.molap.aggregates.aggregation;

import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.aggregates.cuboid.Cuboid;

/**
 * A named value computed per group of a cuboid.
 */
public interface Aggregation {

    String getName();

    Class getType();

    Object compute(Cuboid cuboid, Group group);

    Aggregation divide(Aggregation aggregation);
}
