/*
 * Produces pseudo-random numbers between min and max, one per cache key, and returns the stored
 * number on later calls for the same key. Keys compare the path of a group's drillUp result when
 * there is one, otherwise its own path.
 */
package com.daltevex.molap.aggregates.aggregation;

import com.daltevex.molap.aggregates.cube.Group;
import com.daltevex.molap.aggregates.cuboid.Cuboid;

import gnu.trove.map.hash.TCustomHashMap;
import gnu.trove.strategy.HashingStrategy;

import java.util.Arrays;
import java.util.Map;
import java.util.Random;

public class RandomAggregation extends AbstractAggregation {

    // Groups are keyed by their parent's path, so siblings share one value
    private final Map<Group, Double> cache = new TCustomHashMap<Group, Double>(new HashingStrategy<Group>() {
        @Override
        public int computeHashCode(Group object) {
            if (object.drillUp() != null) object = object.drillUp();
            return Arrays.hashCode(object.getPath());
        }

        @Override
        public boolean equals(Group o1, Group o2) {
            // Must reduce groups exactly as computeHashCode does, or equal keys could land in
            // different buckets.
            if (o1.drillUp() != null) o1 = o1.drillUp();
            if (o2.drillUp() != null) o2 = o2.drillUp();
            return Arrays.equals(o1.getPath(), o2.getPath());
        }
    });

    /**
     * Seed 0 makes the sequence repeatable, but which group gets which number depends on the order
     * groups are first requested.
     */
    private final Random random = new Random(0);

    private final double min;
    private final double max;

    public RandomAggregation(double min, double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public Class getType() {
        return Double.class;
    }

    @Override
    public Object compute(Cuboid cuboid, Group group) {
        // The cache belongs to this instance, so each instance keeps values drawn from its own range.
        if (cache.containsKey(group)) {
            return cache.get(group);
        } else {
            // nextDouble lies in [0, 1), so the value lies in [min, max); with min 10, max 20 and
            // a draw of 0.25 it is 12.5.
            final double value = random.nextDouble() * (max - min) + min;
            cache.put(group, value);
            return value;
        }
    }

    @Override
    public String toString() {
        return "Random()";
    }
}
