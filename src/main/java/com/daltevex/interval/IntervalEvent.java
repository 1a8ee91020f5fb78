/*
 * Carries the changed interval to IntervalListener, which reads it through getSource.
 */
package com.daltevex.interval;

/**
 * Tells that an interval changed.
 */
public class IntervalEvent {

    private final BoundedInterval source;

    public IntervalEvent(BoundedInterval source) {
        this.source = source;
    }

    public BoundedInterval getSource() {
        return source;
    }
}
