/*
 * Presents an OutlierTolerantHistogram through the Histogram interface, forwarding each call and
 * widening its float results to double.
 */
package com.daltevex.util.math.histogram;

import com.daltevex.math.stat.Histogram;

/**
 * Adapts {@code OutlierTolerantHistogram} to {@code Histogram}.
 */
public class GenedataHistogramAdapter implements Histogram {
    private OutlierTolerantHistogram histogram;

    public GenedataHistogramAdapter(OutlierTolerantHistogram histogram) {
        this.histogram = histogram;
    }

    public int getNumberOfBins() {
        return histogram.getBinCount();
    }

    public int getCountAtBin(int binIndex) {
        return histogram.getPopulationAt(binIndex);
    }

    public double getBinMinValue(int binIndex) {
        // Edges are the middle plus or minus half a width, not clamped to the data range, so outer
        // bins may reach past getMinValue and getMaxValue.
        return histogram.getBinMiddle(binIndex) - histogram.getBinWidth() / 2;
    }

    public double getBinMaxValue(int binIndex) {
        return histogram.getBinMiddle(binIndex) + histogram.getBinWidth() / 2;
    }

    public double getMinValue() {
        return histogram.getRange().getMin();
    }

    public double getMaxValue() {
        return histogram.getRange().getMax();
    }

    public int getMaxCount() {
        return histogram.getMaxPopulation();
    }

    public int getBin(double v) {
        // Narrowing to float means a double very near a bin edge can land on the other side of it.
        return histogram.getBin((float)v);
    }

    @Override
    public String toString() {
        return histogram.toString();
    }
}
