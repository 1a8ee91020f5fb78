/*
 * Holds a categorical feature as a map from category keys to Double weights. adapt lowers the
 * given key's weight toward 0 and raises every other weight toward 1, so a smaller weight marks a
 * closer category. distance either compares two features key by key or looks up one key's weight.
 */
package com.daltevex.mds.som;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CatFeature extends HashMap {

    public Object adapt(Object key, double alpha) {
        if (key != null) {
            Double value = (Double) get(key);
            double a;
            if (value != null) {
                a = value.doubleValue();
            } else {
                a = 1;
            }
            // A key not yet present starts at 1, so with alpha 0.5 it becomes 0.5.
            double newValue = a + (alpha * (0 - a));

            put(key, newValue);

            // The loop also pulls the adapted key toward 1, turning 0.5 into 0.75 in that example,
            // so its value is stored again afterwards. A put on an existing key only replaces the
            // value, so the iteration can go on.
            for (Iterator i = entrySet().iterator(); i.hasNext();) {
                Map.Entry entry = (Map.Entry) i.next();
                double b = ((Double) entry.getValue()).doubleValue();
                double newEntry = b + (alpha * (1 - b));
                put(entry.getKey(), newEntry);
            }

            put(key, newValue);
        }
        return this;
    }

    public double distance(Object feature) {
        Object val;
        double result = 0;
        int counter = 0;
        if (feature instanceof CatFeature) {
            for (Iterator i = entrySet().iterator(); i.hasNext();) {
                Map.Entry entry = (Map.Entry) i.next();
                if (((CatFeature) feature).containsKey(entry.getKey())) {
                    result += Math.abs(((Double) entry.getValue()).doubleValue()
                            - ((Double) ((CatFeature) feature).get(entry.getKey())).doubleValue());
                    counter++;
                }
            }
            // Mean absolute difference over shared keys, squared: differences of 0.2 and 0.4 give
            // 0.3 squared, which is 0.09.
            result = Math.pow(result / counter, 2);
        } else {
            // For any other argument, the weight stored under it is the distance. A key that is
            // not present yields a random value in [0, 1).
            if ((val = get(feature)) != null) {
                result = ((Double) val).doubleValue();
            } else {
                result = Math.random();
            }
        }

        return result;
    }

    /**
     * Renders as (key=weight;key=weight) in the map's iteration order.
     */
    public String toString() {
        String result = "(";
        for (Iterator i = entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            result += entry.getKey() + "=" + ((Double) entry.getValue()).doubleValue();
            if (i.hasNext()) {
                result += ";";
            }
        }
        result += ")";
        return result;
    }

}
