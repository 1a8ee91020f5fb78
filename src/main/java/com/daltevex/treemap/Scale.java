package com.daltevex.treemap;

/**
 * Turns a field value into a node size, given the field's range.
 */
public interface Scale {

    double transform(double value, double min, double max);
}
