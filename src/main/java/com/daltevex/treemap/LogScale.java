/*
 * Scale mapping x to its natural logarithm, ignoring min and max; 0 gives negative infinity and
 * negative values give NaN.
 */
package com.daltevex.treemap;

/**
 * Scale y=ln(x)
 */
class LogScale implements Scale {

    public double transform(double value, double min, double max) {
        return Math.log(value);
    }

    @Override
    public String toString() {
        return "Log";
    }
}
