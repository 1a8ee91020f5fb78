/*
 * Keeps the start, extent and bounds in fields and notifies listeners after a change. setValue,
 * setStart and setMinMax all go through set, which clamps the extent first and then the start, so
 * that the interval stays inside the bounds. The constructors store their values without clamping
 * them.
 */
package com.daltevex.interval;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A bounded interval held in fields.
 */
public class SimpleBoundedInterval implements MutableBoundedInterval {

    /**
     * Copy-on-write lets a listener register listeners while an event is being fired, without a
     * ConcurrentModificationException.
     */
    private final List<IntervalListener> listeners = new CopyOnWriteArrayList<>();

    private double start;
    private double extent;
    private double minimum;
    private double maximum;
    private double minimumExtent = 0;

    public SimpleBoundedInterval(double start, double extent, double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
        this.start = start;
        this.extent = extent;
    }

    /**
     * An empty interval at start.
     */
    public SimpleBoundedInterval(double start, double minimum, double maximum) {
        this(start, 0, minimum, maximum);
    }

    @Override
    public double getStart() {
        return start;
    }

    @Override
    public double getEnd() {
        return start + extent;
    }

    @Override
    public double getExtent() {
        return extent;
    }

    @Override
    public double getMinimum() {
        return minimum;
    }

    @Override
    public double getMaximum() {
        return maximum;
    }

    @Override
    public double getMaximumExtent() {
        return maximum - minimum;
    }

    @Override
    public void setValue(double start, double extent) {
        if (set(start, extent)) {
            fireIntervalChanged();
        }
    }

    private boolean set(double start, double extent) {
        // The extent is limited to minimumExtent..maximum-minimum: with minimumExtent 2 and bounds
        // 0..10, an extent of 15 becomes 10 and an extent of 1 becomes 2.
        extent = Math.min(Math.max(extent, minimumExtent), getMaximumExtent());
        // The start is clamped using the clamped extent: with extent 4 and bounds 0..10, a start
        // of 8 becomes 6 and a start of -3 becomes 0.
        start = Math.max(minimum, Math.min(start, maximum - extent));
        // Returns false when nothing changed, so setValue fires no event.
        if (start != this.start || extent != this.extent) {
            this.start = start;
            this.extent = extent;
            return true;
        }
        return false;
    }

    @Override
    public void setStart(double start) {
        setValue(start, extent);
    }

    @Override
    public void setMinMax(double minimum, double maximum) {
        if (minimum != this.minimum || maximum != this.maximum) {
            this.minimum = minimum;
            this.maximum = maximum;
            set(start, extent);
            // The event fires even if set kept the start and extent, because the bounds themselves
            // changed.
            fireIntervalChanged();
        }
    }

    @Override
    public void setMinimumExtent(double minimumExtent) {
        // The current extent is not clamped again here; the new minimum applies from the next set
        // call on.
        this.minimumExtent = minimumExtent;
    }

    @Override
    public void addIntervalListener(IntervalListener listener) {
        listeners.add(listener);
    }

    protected void fireIntervalChanged() {
        final IntervalEvent event = new IntervalEvent(this);
        for (IntervalListener listener : listeners) {
            listener.intervalChanged(event);
        }
    }

    @Override
    public String toString() {
        return "SimpleBoundedInterval{" + start + "+" + extent + " in " + minimum + ".." + maximum + '}';
    }
}
