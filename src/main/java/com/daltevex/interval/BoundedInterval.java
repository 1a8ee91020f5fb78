package com.daltevex.interval;

/**
 * An interval start..end (end = start + extent) that lies inside minimum..maximum.
 */
public interface BoundedInterval {

    double getStart();

    double getEnd();

    double getExtent();

    double getMinimum();

    double getMaximum();
}
