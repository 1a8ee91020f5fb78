/*
 * Counts double values into numberOfBins equal-width bins between minValue and maxValue, with
 * separate tallies for values below and above that span. addValue asks getBin for an index or a
 * negative flag, then bumps the matching counter and keeps maxCount as the highest single-bin
 * count. Bin edges are computed on demand from the same width, (maxValue - minValue) /
 * numberOfBins, that getBin divides by.
 */
package com.daltevex.util.math.histogram;

import com.daltevex.math.stat.Histogram;

public class SimpleHistogram implements Histogram {

    public SimpleHistogram(final int nbins, final double minimum, final double maximum) {
        numberOfBins = nbins;
        minValue = minimum;
        maxValue = maximum;
        counts = new int[numberOfBins];
    }

    public void addValue(final double value) {
        // With no bins there is no slot to count into, so the value is dropped and not tallied as
        // underflow or overflow either.
        if (numberOfBins <= 0)
            return;

        final int bin = getBin(value);
        if (bin < 0) {
            // Entry not within limits
            switch (bin) {
                case -1:
                    ++underflowBin;
                    break;
                case -2:
                    ++overflowBin;
                    break;
            }
        } else {
            // maxCount is updated here, so getMaxCount never needs to scan the counts array.
            ++counts[bin];
            // Update maximum contents
            if (counts[bin] > maxCount)
                maxCount = counts[bin];
        }
    }

    public int getCountAtBin(final int bin) {
        return counts[bin];
    }

    public int getNumberOfBins() {
        return numberOfBins;
    }

    public double getMinValue() {
        return minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public double getBinMinValue(final int bin) {
        // Example: 4 bins over [0, 10] have width 2.5, so bin 2 starts at 5.0 and, in
        // getBinMaxValue, ends at 7.5.
        return bin * ((maxValue - minValue) / numberOfBins) + minValue;
    }

    public double getBinMaxValue(final int bin) {
        return (bin + 1) * ((maxValue - minValue) / numberOfBins) + minValue;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getUnderflowBin() {
        return underflowBin;
    }

    public int getOverflowBin() {
        return overflowBin;
    }

    public void addValues(final double[] values) {
        for (int i = 0; i < values.length; i++)
            addValue(values[i]);
    }

    // NOTE: it is assumed that minValue is inclusive, while maxValue is exclusive.
    //   however, entries corresponding to maxValue will be included in the maxValue bin.
    // The following return values correspond to each case:
    //   -1 == value is less than minValue
    //   -2 == value is greater than maxValue
    public int getBin(final double value) {
        // Example for 4 bins over [0, 10]: 3.7 gives (int) (3.7 / 2.5) = 1, 10.0 takes the
        // equality branch and gets 3 instead of 4, and 10.1 returns OVER_FLOW.
        if (value < minValue)
            return SimpleHistogram.UNDER_FLOW;
        else if (value > maxValue)
            return SimpleHistogram.OVER_FLOW;
        else if (value == maxValue)
            return numberOfBins - 1;
        else if (value == minValue)
            return 0;
        else
            return (int) ((value - minValue) / ((maxValue - minValue) / numberOfBins));
    }

    @Override
    public String toString() {
        String string = "------\n";
        string = string + getClass().getName() + "\n";
        string = string + "   Number of bins: " + numberOfBins + "\n";
        string = string + "   Min value:      " + minValue + "\n";
        string = string + "   Max value:      " + maxValue + "\n";
        string = string + "   Max count:      " + maxCount + "\n";
        string = string + "   Underflow bin:  " + underflowBin + "\n";
        string = string + "   Overflow bin:   " + overflowBin + "\n";
        return string;
    }

    private int numberOfBins;
    private double minValue;
    private double maxValue;

    private int maxCount = 0;
    private int[] counts;
    private int underflowBin = 0;
    private int overflowBin = 0;

    /**
     * addValue's switch matches on these two values, so they must stay negative and distinct from
     * every valid bin index.
     */
    final static int UNDER_FLOW  =   -1;
    final static int OVER_FLOW   =   -2;
}
