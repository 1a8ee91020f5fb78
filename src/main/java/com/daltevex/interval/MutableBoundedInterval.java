package com.daltevex.interval;

public interface MutableBoundedInterval extends BoundedInterval {

    /**
     * The largest extent: maximum - minimum.
     */
    double getMaximumExtent();

    /**
     * Sets start and extent, the extent kept within the minimum extent and the maximum extent and
     * the interval moved inside the bounds.
     */
    void setValue(double start, double extent);

    void setStart(double start);

    /**
     * Sets the bounds; the interval is then kept inside them.
     */
    void setMinMax(double minimum, double maximum);

    /**
     * The smallest extent setValue allows.
     */
    void setMinimumExtent(double minimumExtent);

    void addIntervalListener(IntervalListener listener);
}
