/*
 * Scale computing max − x, so the maximum maps to 0 and smaller values to larger results; min is
 * ignored.
 */
package com.daltevex.treemap;

/**
 * Scale y=max - x
 */
class MaxScale implements Scale {

    public double transform(double value, double min, double max) {
        return max - value;
    }

    @Override
    public String toString() {
        return "Max - x";
    }
}
