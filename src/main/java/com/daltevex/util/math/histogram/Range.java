/*
 * Holds an inclusive [min, max] interval of doubles that starts as NaN at both ends and is filled
 * directly, by merging other ranges, or by widening over data arrays. The widen methods treat a
 * NaN bound as unset, so the first data value seeds both ends and later values only extend them.
 * Ranges from scale, log, makeSymmetrical and the widening helpers are new objects; only the
 * setters and widen change this one.
 */
package com.daltevex.util.math.histogram;

public class Range {

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public void setMin(final double min) {
        this.min = min;
    }

    public void setMax(final double max) {
        this.max = max;
    }

    @Override
    public String toString() {
        return "[" + min + ", " + max + "]";
    }

    public double getRange() {
        // Returns NaN rather than infinity when the span overflows or a bound is infinite, e.g.
        // min = -Double.MAX_VALUE and max = Double.MAX_VALUE; a NaN bound also yields NaN.
        if (Double.isInfinite(max - min))
            return Double.NaN;
        else
            return max - min;
    }

    public Range(final double min, final double max) {
        // When min > max neither field is assigned, so the range stays [NaN, NaN] and getRange
        // returns NaN.
        if (min <= max) {
            this.min = min;
            this.max = max;
        }
    }

    public Range(final Range roleModel) {
        this.min = roleModel.getMin();
        this.max = roleModel.getMax();
    }

    public Range(final Range[] ranges) {
        // An empty array leaves both bounds NaN; otherwise the result spans the smallest min and
        // the largest max, e.g. [1, 3] and [2, 5] give [1, 5].
        if (ranges.length > 0) {
            min = ranges[0].getMin();
            max = ranges[0].getMax();
            for (int i = 1; i < ranges.length; i++) {
                min = Math.min(min, ranges[i].getMin());
                max = Math.max(max, ranges[i].getMax());
            }
        }
    }

    public Range(final double[] data) {
        widen(data);
    }

    public Range(final double[] data, final int[] valids) {
        widen(data, valids);
    }

    public Range(final double[][] data) {
        // Each row widens the same bounds, so the result covers every value in all rows; zero rows
        // leave [NaN, NaN].
        for (int i = 0; i < data.length; i++) {
            widen(data[i]);
        }
    }

    public Range scale(final double factor) {
        // A negative factor makes min * factor larger than max * factor, so the constructor leaves
        // the new range at [NaN, NaN].
        return new Range(min * factor, max * factor);
    }

    public Range log() {
        return new Range(java.lang.Math.log(min), java.lang.Math.log(max));
    }

    public Range[] getSubRanges(final int count) {
        final Range[] ranges = new Range[count];
        final double min = getMin();
        final double delta = getRange();
        // Splits into count equal pieces, so [0, 10] with count 4 gives [0, 2.5], [2.5, 5], [5,
        // 7.5] and [7.5, 10], with neighbours sharing an end point.
        for (int i = 0; i < ranges.length; i++) {
            ranges[i] = new Range(min + delta * i / ranges.length, min + delta * (i + 1) / ranges.length);
        }
        return ranges;
    }

    public boolean contains(final double value) {
        if (value >= min && value <= max)
            return true;
        else
            return false;
    }

    public double getClippedValue(final double value) {
        return Math.min(max, Math.max(min, value));
    }

    public Range makeSymmetrical() {
        // Uses the larger of -min and max, so [-2, 5] becomes [-5, 5] and [-7, 3] becomes [-7, 7].
        final double max = Math.max(-min, this.max);
        return new Range(-max, max);
    }

    public Range ensureWidth(final double width) {
        // Half the missing width goes on each side: width 10 on [2, 6] gives deltaFactor 3 and
        // [-1, 9]. A range already at least that wide is returned as is.
        final double deltaFactor = (width - getRange()) / 2.0;
        if (deltaFactor <= 0.0) {
            return this;
        } else {
            return new Range(min - deltaFactor, max + deltaFactor);
        }
    }

    public Range widenAbsolute(final double delta) {
        return new Range(min - delta, max + delta);
    }

    public Range widenRelative(final double factor) {
        // The delta is a fraction of the current span added at both ends, so factor 0.1 on [0, 10]
        // gives [-1, 11].
        return widenAbsolute((max - min) * factor);
    }

    public void widen(final double[] data) {
        for (int i = 0; i < data.length; i++) {
            // A NaN bound counts as unset, so the first element seeds it; a NaN element fails both
            // comparisons and is skipped once the bounds are set.
            if (Double.isNaN(min) || data[i] < min) min = data[i];
            if (Double.isNaN(max) || data[i] > max) max = data[i];
        }
    }

    public void widen(final double[] data, final int[] valids) {
        // Only the positions listed in valids are read, so the other entries of data never affect
        // the bounds.
        for (int i = 0; i < valids.length; i++) {
            if (Double.isNaN(min) || data[valids[i]] < min) min = data[valids[i]];
            if (Double.isNaN(max) || data[valids[i]] > max) max = data[valids[i]];
        }
    }

    public double[] toDoubleArray() {
        return new double[] { min, max };
    }

    private double min = Double.NaN;     // inclusive
    private double max = Double.NaN;     // inclusive
}
