package com.daltevex.transform;

import com.daltevex.interval.BoundedInterval;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Maps the interval's start..end onto the screen, leaving margin pixels at both ends. A flipped
 * axis puts the start at the far end of the screen (the bottom, for a y axis that points up). An
 * inverted axis measures world values from the other bound: v stands at minimum + maximum - v of
 * the interval, as when the interval counts y from the bottom and the world from the top.
 */
public class SimpleOneDScreenTransform implements MutableOneDScreenTransform {

    private final List<ScreenTransformListener> listeners = new CopyOnWriteArrayList<>();

    private final BoundedInterval interval;
    private final int margin;
    private final boolean flipped;
    private final boolean inverted;
    private int screenSize = 0;

    public SimpleOneDScreenTransform(MutableBoundedInterval interval, int margin) {
        this(interval, margin, false, false);
    }

    public SimpleOneDScreenTransform(MutableBoundedInterval interval, int margin, boolean flipped, boolean inverted) {
        this.interval = interval;
        this.margin = margin;
        this.flipped = flipped;
        this.inverted = inverted;
        interval.addIntervalListener(new IntervalListener() {
            @Override
            public void intervalChanged(IntervalEvent event) {
                fireTransformChanged();
            }
        });
    }

    @Override
    public int getScreenSize() {
        return screenSize;
    }

    @Override
    public void setScreenSize(int screenSize) {
        if (this.screenSize != screenSize) {
            this.screenSize = screenSize;
            fireTransformChanged();
        }
    }

    /**
     * Turns a world value into a position in the interval and back; the identity unless inverted.
     */
    private double toInterval(double world) {
        return inverted ? interval.getMinimum() + interval.getMaximum() - world : world;
    }

    @Override
    public double getWorldMin() {
        return inverted ? toInterval(interval.getEnd()) : interval.getStart();
    }

    @Override
    public double getWorldMax() {
        return inverted ? toInterval(interval.getStart()) : interval.getEnd();
    }

    /**
     * Pixels per world unit; 0 for an empty interval.
     */
    private double getScale() {
        final double extent = interval.getExtent();
        return extent > 0 ? (screenSize - 2 * margin) / extent : 0;
    }

    @Override
    public double worldToScreenPrecise(double world) {
        final double offset = (toInterval(world) - interval.getStart()) * getScale();
        return flipped ? screenSize - margin - offset : margin + offset;
    }

    @Override
    public int worldToScreen(double world) {
        return (int) Math.round(worldToScreenPrecise(world));
    }

    @Override
    public double screenToWorld(int screen) {
        final double scale = getScale();
        if (scale == 0) {
            return toInterval(interval.getStart());
        }
        final double offset = flipped ? screenSize - margin - screen : screen - margin;
        return toInterval(interval.getStart() + offset / scale);
    }

    @Override
    public void addScreenTransformListener(ScreenTransformListener listener) {
        listeners.add(listener);
    }

    protected void fireTransformChanged() {
        final ScreenTransformEvent event = new ScreenTransformEvent(this);
        for (ScreenTransformListener listener : listeners) {
            listener.transformChanged(event);
        }
    }
}
