/*
 * Builds a fixed-width histogram of double data and answers the Histogram interface from it. The
 * first init sorts the data unless told they are presorted, picks a bin width from the
 * interquartile range and sample size, then calls the second init, which aligns the bins so the
 * central value (the median unless one is given) is a bin middle. That init walks the sorted
 * values once and keeps only occupied bins, as parallel arrays of bin index and count. Bin numbers
 * start at the bin holding the smallest value and include empty gaps, so lookups binary-search the
 * stored indices.
 */
package com.daltevex.util.math.histogram;

import com.daltevex.math.stat.Histogram;

import java.util.Arrays;

public class GenedataHistogram implements Histogram {
    // Indices of the bins holding data, in ascending order.
    private int binStarts[] = null;
    /* Number of data points in each of those bins.
     */
    private int counts[] = null;

    private int totalPopulation;

    /**
     * Smallest count among occupied bins; empty gaps between them are never stored, so they never
     * lower it.
     */
    private int minPopulation;

    private int minNonZeroPopulation;

    private int maxPopulation;

    /* The width of each bin
     */
    private double binWidth;

    /* The lower limit of the first bin
     */
    private double lowerLimit;

    /**
     * Centre of bin 0, the bin holding the smallest value; getBinMiddle steps from it in whole
     * widths.
     */
    private double firstBinMiddle;

    /**
     * Upper edge of bin 0; bins are open below and closed above.
     */
    private double firstEdge;

    /**
     * After init, the upper edge of the last occupied bin; getBin returns -2 for anything beyond
     * it.
     */
    private double upperLimit;

    /* The value in the middle of the central bin
     */
    private double centralValue;

    /* Min and Max actual values found
     */
    private Range range;

    public int getNumberOfBins() {
        return getBinCount();
    }

    public int getCountAtBin(int index) {
        return getPopulationAt(index);
    }

    public double getBinMinValue(int index) {
        // Clamped to the data range, so bin 0 starts at the smallest value rather than at its true
        // lower edge.
        return Math.max(getMinValue(), getBinMiddle(index) - getBinWidth() / 2);
    }

    public double getBinMaxValue(int index) {
        return Math.min(getMaxValue(), getBinMiddle(index) + getBinWidth() / 2);
    }

    public double getMinValue() {
        return getRange().getMin();
    }

    public double getMaxValue() {
        return getRange().getMax();
    }

    public int getMaxCount() {
        return getMaxPopulation();
    }

    /**
     * Leaves every field unset; a subclass must call an init before any getter, since the getters
     * read the arrays and range that init fills.
     */
    protected GenedataHistogram() {
    }

    public GenedataHistogram(double array[]) {
        // A factor of 2 with the width formula in init gives the Freedman–Diaconis rule.
        init(array, array.length, 2.0f, false);
    }

    public GenedataHistogram(double array[], double binWidthFactor) {
        init(array, array.length, binWidthFactor, false);
    }

    public GenedataHistogram(double array[], double binWidthFactor,
                             boolean presorted) {
        init(array, array.length, binWidthFactor, presorted);
    }

    /**
     * Only the first n elements are sorted and binned.
     */
    public GenedataHistogram(double array[], int n, double binWidthFactor,
                             boolean presorted) {
        init(array, n, binWidthFactor, presorted);
    }

    /**
     * Goes straight to the binning init, which does not sort, so the array must already be in
     * ascending order.
     */
    public GenedataHistogram(double array[], double centralValue,
                             double preferredBinWidth) {
        init(array, array.length, centralValue, preferredBinWidth);
    }

    protected void init(double array[], int n, double binWidthFactor,
                        boolean presorted) {
        if (n == 0) {
            throw new IllegalArgumentException(
                    "Cannot make histogram from empty array.");
        }
        // Sorts the caller's array in place, so the caller sees its order changed.
        if (!presorted)
            Arrays.sort(array, 0, n);
        double centralValue = quantile(0.5, array, n);
        // Width = factor × IQR × n^(-1/3); for n = 8, factor 2 and an IQR of 3 this is 2 × 3 × 0.5
        // = 3.
        double preferredBinWidth = binWidthFactor
                * (quantile(0.75, array, n) - quantile(0.25, array, n));
        preferredBinWidth *= Math.pow(n, -1.0 / 3);
        // A zero IQR, as when more than half the values are equal, or a non-finite one falls back
        // to a tenth of the full range, and to 1 if all values are equal.
        if (preferredBinWidth == 0 || Double.isNaN(preferredBinWidth)
                || Double.isInfinite(preferredBinWidth)) {
            preferredBinWidth = (array[n - 1] - array[0]) / 10;
            if (preferredBinWidth == 0 || Double.isNaN(preferredBinWidth)
                    || Double.isInfinite(preferredBinWidth)) {
                preferredBinWidth = 1;
            }
        }
        init(array, n, centralValue, preferredBinWidth);
    }

    protected void init(double array[], int n, double centralValue,
                        double preferredBinWidth) {
        int i, j;
        int foundBins;
        if (n == 0) {
            throw new IllegalArgumentException(
                    "Cannot make histogram from empty array.");
        }
        // Taken from the ends of the array, which is correct only because the data are sorted by
        // now.
        range = new Range(array[0], array[n - 1]);
        // Stored before the half-width shift below, so getCentralValue returns the value as given.
        this.centralValue = centralValue;
        this.binWidth = preferredBinWidth;
        totalPopulation = n;
        // No more bins can be occupied than there are values, so n slots always suffice.
        binStarts = new int[totalPopulation];
        counts = new int[totalPopulation];
        // Shifting by half a width makes the central value a bin middle: with centre 5, width 2
        // and smallest value 0.5, the shifted centre is 6, floor(5.5 / 2) = 2, so firstEdge = 6 −
        // 4 = 2, bin 0 is (0, 2] and bin (4, 6] has middle 5.
        centralValue += preferredBinWidth * 0.5;
        firstEdge = centralValue - preferredBinWidth
                * Math.floor((centralValue - array[0]) / preferredBinWidth);
        // Since floor never exceeds its argument, firstEdge is already at least array[0]; this
        // only moves it up a width when rounding leaves it just below.
        if (array[0] > firstEdge)
            firstEdge += preferredBinWidth;
        lowerLimit = firstEdge - preferredBinWidth;
        firstBinMiddle = firstEdge - preferredBinWidth / 2;
        foundBins = 0;
        upperLimit = firstEdge;
        minPopulation = totalPopulation;
        minNonZeroPopulation = totalPopulation;
        maxPopulation = 0;
        for (i = 0; i < n; i++) {
            // A value equal to upperLimit stays in the current bin.
            if (array[i] > upperLimit) {

                if (counts[foundBins] < minPopulation)
                    minPopulation = counts[foundBins];
                if (counts[foundBins] < minNonZeroPopulation
                        && counts[foundBins] > 0)
                    minNonZeroPopulation = counts[foundBins];

                if (counts[foundBins] > maxPopulation)
                    maxPopulation = counts[foundBins];
                // Bins to advance, skipped empty ones included: with upperLimit 2, width 2 and
                // value 7.1, ceil(5.1 / 2) = 3, so the new bin is three on and ends at 8; the
                // floor of 1 keeps rounding from reusing the same bin.
                j = Math.max(1, (int) Math.ceil((array[i] - upperLimit) / preferredBinWidth));
                // binStarts[0] keeps its default 0, so stored indices are relative to bin 0 and
                // strictly increasing.
                binStarts[foundBins + 1] = binStarts[foundBins] + j;
                foundBins++;
                upperLimit += j * preferredBinWidth;
            }
            counts[foundBins]++;
        }
        // The loop compares a bin only when the next one opens, so the last bin is compared here.
        if (counts[foundBins] < minPopulation)
            minPopulation = counts[foundBins];
        if (counts[foundBins] < minNonZeroPopulation)
            minNonZeroPopulation = counts[foundBins];
        if (counts[foundBins] > maxPopulation)
            maxPopulation = counts[foundBins];
        foundBins++;
        // getBinCount and getUpperResidual read the last element of binStarts as the last occupied
        // bin, so these arrays must end there.
        binStarts = Array.trim(binStarts, foundBins);
        counts = Array.trim(counts, foundBins);
    }

    public int getBin(double value) {
        if (value < lowerLimit)
            return -1;
        if (value > upperLimit)
            return -2;
        // Upper edges belong to their bin, as in construction; lowerLimit itself is put in bin 0.
        return Math.max(0, (int) Math.ceil((value - lowerLimit) / binWidth) - 1);
    }

    /* Get the total number of bins
     */
    public int getBinCount() {
        // Counts empty gaps too: stored indices {0, 3} give 4 bins.
        return 1 + binStarts[binStarts.length - 1];
    }

    /* Get the coordinate of the middle of a bin
     */
    public double getBinMiddle(int bin) {
        return firstBinMiddle + bin * binWidth;
    }

    /* Get the bin width
     */
    public double getBinWidth() {
        return binWidth;
    }

    /* Get the central value - the middle of the central bin
     */
    public double getCentralValue() {
        return centralValue;
    }

    /* Lower residual in percent
     */
    public double getLowerResidual(int bin) {
        if (bin < 0)
            return 0;
        int i;
        int sum = 0;
        i = 0;
        // Sums counts of bins numbered below bin as a percentage: with counts {4, 1} at bins {0,
        // 3}, bin 3 gives 4 of 5, or 80.0.
        while (i < binStarts.length && binStarts[i] < bin)
            sum += counts[i++];
        return (100.0 * sum) / totalPopulation;
    }

    /* Largest population among the bins
     */
    public int getMaxPopulation() {
        return maxPopulation;
    }

    /* Smallest non-zero population among the bins
     */
    public int getMinNonZeroPopulation() {
        return minNonZeroPopulation;
    }

    public int getMinPopulation() {
        return minPopulation;
    }

    public int getPopulationAt(int bin) {
        int i;
        // A miss means an empty gap or an out-of-range bin, so it counts 0.
        i = Arrays.binarySearch(binStarts, bin);
        if (i < 0)
            return 0;
        return counts[i];
    }

    /* Get the range in data of the histogram
     */
    public Range getRange() {
        return range;
    }

    public int getTotalPopulation() {
        return totalPopulation;
    }

    /* Upper residual in percent
     */
    public double getUpperResidual(int bin) {
        int i;
        int sum;
        // No stored bin lies above the last occupied one, so the share is 0.
        if (bin + 1 > binStarts[binStarts.length - 1])
            return 0;
        sum = 0;
        // Sums bins numbered above bin; a miss gives the insertion point, e.g. bin 1 in {0, 3}
        // searches 2, gets -2 and starts at position 1.
        i = Arrays.binarySearch(binStarts, bin + 1);
        if (i < 0) {
            i = -(i + 1);
        }
        while (i < binStarts.length) {
            sum += counts[i];
            i++;
        }
        return (100.0 * sum) / totalPopulation;
    }

    @Override
    public String toString() {
        String s;
        s = "Histogram, range=" + range + ", total=" + totalPopulation
                + ", binWidth=" + binWidth + ", centralValue=" + centralValue;
        return s;
    }

    private static double quantile(double p, double array[], int n) {
        double quant;
        double xr;
        int j;
        // Interpolates linearly between order statistics at position (n − 1)·p: for n = 4 and p =
        // 0.5 the position is 1.5, giving the mean of array[1] and array[2].
        quant = (n - 1) * p;
        j = (int) quant;
        if (j == n - 1) {
            return array[j];
        }
        xr = quant - j;
        return array[j] * (1 - xr) + array[j + 1] * xr;
    }

}
