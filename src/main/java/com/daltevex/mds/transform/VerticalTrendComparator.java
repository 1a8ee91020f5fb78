/*
 * Orders TrendObject instances by ascending vertical trend value, for use as a raw Comparator.
 */
package com.daltevex.mds.transform;

import java.util.Comparator;

public class VerticalTrendComparator implements Comparator {

    public int compare(Object object,
                       Object object1) {
        TrendObject trend_object = (TrendObject) object;
        TrendObject trend_object1 = (TrendObject) object1;

        if (trend_object.getVerticalTrendValue() > trend_object1.getVerticalTrendValue()) {
            return 1;
        } else {
            if (trend_object.getVerticalTrendValue() < trend_object1.getVerticalTrendValue()) {
                // A NaN value fails both comparisons, so it counts as equal to any other value.
                return -1;
            } else {
                return 0;
            }
        }
    }
}
