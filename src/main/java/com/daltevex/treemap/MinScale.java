/*
 * Scale computing x − min, so the minimum maps to 0; max is ignored.
 */
package com.daltevex.treemap;

/**
 * Scale y=x - min
 */
class MinScale implements Scale {

    public double transform(double value, double min, double max) {
        return value - min;
    }

    @Override
    public String toString() {
        return "x - Min";
    }
}
