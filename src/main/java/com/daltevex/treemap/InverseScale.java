/*
 * Scale mapping a value to its reciprocal, ignoring min and max; 0.0 yields positive infinity.
 */
package com.daltevex.treemap;

/**
 * Scale y=1/x
 */
class InverseScale implements Scale {

    public double transform(double value, double min, double max) {
        return 1.0 / value;
    }

    @Override
    public String toString() {
        return "Inverse";
    }
}
