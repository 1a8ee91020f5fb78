/*
 * Scale that adds one to each value, ignoring min and max, so 4 becomes 5.
 */
package com.daltevex.treemap;

class XPlus1Scale implements Scale {

    @Override
    public double transform(double value, double min, double max) {
        return value + 1;
    }

    @Override
    public String toString() {
        return "x + 1";
    }

}
