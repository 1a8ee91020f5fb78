/*
 * Pairs an index with a vertical and a horizontal trend value. There are no setters, so all three
 * values are fixed at construction and read by the two trend comparators.
 */
package com.daltevex.mds.transform;

public class TrendObject {

    private int index;
    private double verticalTrendValue;
    private double horizontalTrendValue;

    public TrendObject(int index, double vertical_trend_value,
                       double horizontal_trend_value) {
        this.index = index;
        this.verticalTrendValue = vertical_trend_value;
        this.horizontalTrendValue = horizontal_trend_value;
    }

    public int getIndex() {
        return index;
    }

    public double getVerticalTrendValue() {
        return verticalTrendValue;
    }

    public double getHorizontalTrendValue() {
        return horizontalTrendValue;
    }
}
