/*
 * Scale mapping x to ln(1+x), ignoring min and max; 0 maps to 0, -1 gives negative infinity and
 * values below -1 give NaN.
 */
package com.daltevex.treemap;

/**
 * Scale y=ln(1+x)
 */
class Log1pScale implements Scale {

    public double transform(double value, double min, double max) {
        return Math.log1p(value);
    }

    @Override
    public String toString() {
        return "Ln(1+x)";
    }
}
