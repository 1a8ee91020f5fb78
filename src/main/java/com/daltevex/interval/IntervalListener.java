/*
 * Receives an IntervalEvent each time a SimpleBoundedInterval reports a change.
 */
package com.daltevex.interval;

public interface IntervalListener {

    void intervalChanged(IntervalEvent event);
}
