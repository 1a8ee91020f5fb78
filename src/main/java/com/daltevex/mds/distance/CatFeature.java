/*
 * Map from category value to a Double weight, used as a learned categorical feature. adapt shifts
 * weights toward the observed category. distance compares either two such maps or this map with a
 * single category value, and EuclideanDistanceStrategy calls it when either feature is one.
 */
package com.daltevex.mds.distance;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CatFeature extends HashMap {

    /**
     * An unseen feature starts at 1.0. With rate 0.5 and an empty map, feature a becomes 0.5. The
     * loop then moves it to 0.75 along with every other entry, and the final put restores 0.5.
     */
    public Object adapt(Object feature, double learningRate) {
        if (feature != null) {
            Double get = (Double) get(feature);
            double value = get != null? get: 1.0;
            double adapted = value + learningRate * (0.0 - value);
            put(feature, adapted);
            for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
                value = (Double) entry.getValue();
                value = value + learningRate * (1.0 - value);
                put(entry.getKey(), value);
            }
            put(feature, adapted);
        }
        return this;
    }

    /**
     * Between two maps, this is the squared mean absolute weight difference over shared keys, and
     * no shared key gives 0/0, which is NaN. For a plain value, it is the stored weight, or a
     * random number in [0, 1) when the value is absent.
     */
    public double distance(Object value) {
        if (value instanceof CatFeature) {
            double sum = 0;
            int count = 0;
            for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
                if (((CatFeature) value).containsKey(entry.getKey())) {
                    sum += Math.abs((Double) entry.getValue() - (Double) ((CatFeature) value).get(entry.getKey()));
                    count++;
                }
            }
            return Math.pow(sum / count, 2);
        } else {
            Double get = (Double) get(value);
            if (get != null) {
                return get;
            } else {
                return Math.random();
            }
        }
    }

    @Override
    public String toString() {
        String s = "(";
        for (Iterator iterator = entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            s = s + entry.getKey() + "=" + ((Double) entry.getValue()).doubleValue();
            if (iterator.hasNext()) {
                s = s + ";";
            }
        }
        s = s + ")";
        return s;
    }
}
