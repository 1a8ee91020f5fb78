/*
 * Turns a number into its fraction of the interval's current minimum..maximum, clamped to 0..1.
 * The colour is read from the palette either as a smooth blend or as one of its discrete colours.
 * The map also listens to the interval, so a change of bounds fires the same event as a change of
 * palette.
 */
package com.daltevex.colormap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.interval.BoundedInterval;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.palette.Palette;

/**
 * Maps the minimum..maximum of an interval onto the palette's ramp, or, segmented, onto its
 * colours as equal bands. Values outside take the colour of the nearer end; a value that is not a
 * number takes the missing colour.
 */
public class IntervalColorMap<Color> extends AbstractColorMap<Color> {

    private final MutableBoundedInterval interval;
    private final boolean segmented;
    private final CPColor<Color> missingColor;

    public IntervalColorMap(Palette<Color> palette, MutableBoundedInterval interval, boolean segmented, CPColor<Color> missingColor) {
        super(palette);
        this.interval = interval;
        this.segmented = segmented;
        this.missingColor = missingColor;
        // Bounds are read again on every lookup, so this event alone is enough for listeners to
        // redraw after the interval changes.
        interval.addIntervalListener(new IntervalListener() {
            @Override
            public void intervalChanged(IntervalEvent event) {
                fireColorMapChanged();
            }
        });
    }

    @Override
    public CPColor<Color> getColor(Object value) {
        if (value instanceof Number) {
            return getColor(((Number) value).doubleValue());
        }
        return missingColor;
    }

    @Override
    public CPColor<Color> getColor(double value) {
        if (Double.isNaN(value)) {
            return missingColor;
        }
        final double range = interval.getMaximum() - interval.getMinimum();
        // E.g. interval 0..10 and value 2.5 give 0.25, while value 15 clamps to 1. An empty or
        // inverted interval (range not above zero) gives every value 0.5, the middle colour.
        final double fraction = range > 0 ? Math.max(0, Math.min(1, (value - interval.getMinimum()) / range)) : 0.5;
        final Palette<Color> palette = getPalette();
        if (segmented) {
            final int count = palette.getColorCount();
            // With 5 colours, fraction 0.25 picks band 1. The min keeps fraction 1 from producing
            // index 5.
            return palette.getColorAt(Math.min((int) (fraction * count), count - 1));
        }
        return palette.getColor(fraction);
    }

    @Override
    public CPColor<Color> getColor(int index) {
        // The index is treated as a value on the interval, not as a palette position.
        return getColor((double) index);
    }

    @Override
    public BoundedInterval getInterval() {
        return interval;
    }
}
