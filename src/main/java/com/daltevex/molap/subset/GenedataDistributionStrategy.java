/*
 * Builds a sparse histogram over an ascending array of numbers and maps later values, numbers or
 * dates as epoch milliseconds, to its bins. One init overload derives a bin width from the
 * interquartile range and sample size, then hands off to the other. That overload aligns a grid of
 * equal-width bins so the central value sits mid-bin and counts the values in one pass, storing
 * only bins that receive values. The parallel arrays virtualIndices and counts map each stored bin
 * to its grid number and count, and lookups, residual percentages and bin bounds all read them.
 * The nested Range holds a min/max pair, with NaN meaning unset.
 */
package com.daltevex.molap.subset;

import java.util.Arrays;
import java.util.Date;

/**
 * Adaptive Histogram and Range class, performs auto-binnning based on heuristics.
 *
 */
public class GenedataDistributionStrategy<Row, Column, Value> implements DistributionDimension.DistributionStrategy<Value, Integer> {
    /**
     * Grid bin number of each stored bin, strictly increasing; empty bins that were jumped over
     * have no entry, so a number missing here means a count of zero.
     */
    private int[] virtualIndices;
    /**
     * Count of values in the stored bin at the same position in virtualIndices; both arrays are
     * trimmed to the same length at the end of init.
     */
    private int[] counts;
    private int totalPopulationCount;
    private int minPopulationCount;
    private int minNonZeroPopulationCount;
    private int maxPopulationCount;
    private double binWidth;

    // minimumLowerBound and maximumUpperBound are the lower and upper bounds of all bins.
    private double minimumLowerBound;
    private double minimumMiddle;
    private double minimumUpperBound;
    private double maximumUpperBound; //last bin is maximumUpperBound - binWidth : maximumUpperBound

    private double centralValue;
    /**
     * Smallest and largest input values, taken from the first and last entries of the sorted
     * array.
     */
    private Range dataRange;

    public int getNumberOfBins() {
        return getBinCount();
    }

    public int getCountAtBin(int index) {
        return getPopulationAt(index);
    }

    @Override
    public double getBinStartValue(Integer index) {
        // Equals minimumLowerBound + index * binWidth, because the bounds span exactly
        // getBinCount() whole widths; grid bins with no values are counted too.
        return minimumLowerBound + (maximumUpperBound - minimumLowerBound) * index / getBinCount();
    }

    @Override
    public double getBinEndValue(Integer index) {
        return minimumLowerBound + (maximumUpperBound - minimumLowerBound) * (index + 1) / getBinCount();
    }

    @Override
    public double getMinValue() {
        return minimumLowerBound;
    }

    @Override
    public double getMaxValue() {
        return maximumUpperBound;
    }

    public int getMaxCount() {
        return maxPopulationCount;
    }

    @Override
    public boolean isBinnable(Value value) {
        return value != null && (value instanceof Number || value instanceof Date);
    }

    @Override
    public Integer valueToBin(Value value) {
        if (value != null) {
            if (value instanceof Date) {
                return getBin(((Date) value).getTime());
            } else if (value instanceof Number) {
                return getBin(((Number) value).doubleValue());
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public static class Range {
        private double min = Double.NaN;
        private double max = Double.NaN;

        public double getMin() {
            return min;
        }

        public double getMax() {
            return max;
        }

        public void setMin(double minimum) {
            min = minimum;
        }

        public void setMax(double maximum) {
            max = maximum;
        }

        public String toString() {
            return "[" + min + ", " + max + "]";
        }

        public double getRange() {
            if (Double.isInfinite(max - min)) {
                return Double.NaN;
            } else {
                return max - min;
            }
        }

        public Range(double min, double max) {
            // Reversed bounds, or a NaN bound, fail this test and leave both ends NaN.
            if (min <= max) {
                this.min = min;
                this.max = max;
            }
        }

        public Range(Range roleModel) {
            this.min = roleModel.getMin();
            this.max = roleModel.getMax();
        }

        public Range(Range[] ranges) {
            if (ranges.length >= 1) {
                min = ranges[0].getMin();
                max = ranges[0].getMax();
                for (int i = 1; i < ranges.length; i++) {
                    min = Math.min(min, ranges[i].getMin());
                    max = Math.max(max, ranges[i].getMax());
                }
            }
        }

        public Range(double[] data) {
            widen(data);
        }

        public Range(double[] data, int[] valids) {
            widen(data, valids);
        }

        public Range(double[][] data) {
            for (int i = 0; i < data.length; i++) {
                widen(data[i]);
            }
        }

        public Range scale(double scale) {
            return new Range(min * scale, max * scale);
        }

        public Range log() {
            return new Range(Math.log(min), Math.log(max));
        }

        /**
         * Splits into count equal parts; [0, 10] with count 4 gives [0, 2.5], [2.5, 5], [5, 7.5]
         * and [7.5, 10].
         */
        public Range[] getSubRanges(int count) {
            Range[] result = new Range[count];
            double min = getMin();
            double range = getRange();
            for (int i = 0; i < result.length; i++) {
                result[i] = new Range( //
                        min + (range * i) / result.length, //
                        min + (range * (i + 1)) / result.length);
            }
            return result;
        }

        public boolean contains(double value) {
            return value >= min && value <= max;
        }

        public double getClippedValue(double value) {
            return Math.min(max, Math.max(min, value));
        }

        /**
         * @return new instance with range set to maximum absolute value, e.g. new Range(-3.2, 2) becomes new Range(-3.2, 3.2)
         */
        public Range makeSymmetrical() {
            double extent = Math.max(-min, max);
            return new Range(-extent, extent);
        }

        public Range ensureWidth(double width) {
            // Pads both ends equally only when the range is narrower than width: [2, 4] with width
            // 6 gives halfDiff 2 and [0, 6]. A range that is wide enough returns this instance.
            double halfDiff = (width - getRange()) / 2;
            if (halfDiff <= 0) {
                return this;
            }
            return new Range(min - halfDiff, max + halfDiff);
        }

        /**
         * @return new Range with <code>extent</code> added to each end
         */
        public Range widenAbsolute(double extent) {
            return new Range(min - extent, max + extent);
        }

        /**
         * Spread this Range by a certain ratio.
         *
         * @see #widenAbsolute(double) for a different method.
         */
        public Range widenRelative(double ratio) {
            double extend = (max - min) * ratio;
            return widenAbsolute(extend);
        }

        /**
         * Widens the Range to include the values in the array.
         *
         * @param data the data to widen to
         */
        public void widen(double[] data) {
            for (int i = 0; i < data.length; i++) {
                if (Double.isNaN(min) || data[i] < min) min = data[i];
                if (Double.isNaN(max) || data[i] > max) max = data[i];
            }
        }

        /**
         * Widens the Range to include the values in the array for indices in data.
         */
        public void widen(double[] data, int[] valids) {
            for (int i = 0; i < valids.length; i++) {
                if (Double.isNaN(min) || data[valids[i]] < min) min = data[valids[i]];
                if (Double.isNaN(max) || data[valids[i]] > max) max = data[valids[i]];
            }
        }

        public double[] toDoubleArray() {
            return new double[]{min, max};
        }
    }

    /**
     * Leaves the arrays null, so init must run before any bin query.
     */
    protected GenedataDistributionStrategy() {
    }

    public GenedataDistributionStrategy(Number[] sortedValues) {
        this(sortedValues, sortedValues.length);
    }

    // Freedman-Diaconis rule: bin width = 2 * IQR * n^(-1/3)
    public GenedataDistributionStrategy(Number[] sortedValues, int count) {
        init(sortedValues, count, 2);
    }

    public GenedataDistributionStrategy(Number array[], int count, double coef) {
        init(array, count, coef);
    }

    /**
     * Skips the width heuristic and uses the given central value and bin width directly.
     */
    public GenedataDistributionStrategy(Number[] sortedValues, double centralValue, double binWidth) {
        init(sortedValues, sortedValues.length, centralValue, binWidth);
    }

    void init(Number[] sortedValues, int valueCount, double coef) {
        if (valueCount == 0) {
            throw new IllegalArgumentException("Cannot make histogram from empty array.");
        } else {
            // Quantiles interpolate over the first valueCount entries, which must be in ascending
            // order.
            double median = quantile(0.5, sortedValues, valueCount);
            double iq = quantile(3.0 / 4, sortedValues, valueCount) - quantile(1.0 / 4, sortedValues, valueCount);
            // With coef 2, an interquartile range of 4 and 8 values, the width is 2 * 4 * 8^(-1/3)
            // = 4.
            double binWidth = coef * iq * Math.pow(valueCount, -1.0 / 3);
            if (binWidth == 0 || Double.isNaN(binWidth) || Double.isInfinite(binWidth)) {
                // A zero interquartile range, as when the middle half of the values are equal,
                // falls back to a tenth of the full span, and then to 1.0 when all values are
                // equal.
                binWidth = (sortedValues[valueCount - 1].doubleValue() - sortedValues[0].doubleValue()) / 10.0;
                if (binWidth == 0 || Double.isNaN(binWidth) || Double.isInfinite(binWidth)) {
                    binWidth = 1.0;
                }
            }
            init(sortedValues, valueCount, median, binWidth);
        }
    }

    void init(Number[] sortedValues, int valueCount, double centralValue, double binWidth) {
        if (valueCount == 0) {
            throw new IllegalArgumentException("Cannot make histogram from empty array.");
        } else {
            this.dataRange = new Range(sortedValues[0].doubleValue(), sortedValues[valueCount - 1].doubleValue());
            this.centralValue = centralValue;
            this.binWidth = binWidth;
            this.totalPopulationCount = valueCount;
            this.virtualIndices = new int[this.totalPopulationCount];
            this.counts = new int[this.totalPopulationCount];


            double centralValueRightBoundary = centralValue + 0.5 * binWidth;
            // Aligns the grid so the central value lies mid-bin, stepping down in whole widths to
            // the first bin that reaches the smallest value. Central 5, width 2 and smallest 1.5
            // give right boundary 6, floor(4.5 / 2) = 2 and upper bound 6 - 4 = 2, so grid bin 0
            // is (0, 2].
            minimumUpperBound = centralValueRightBoundary - binWidth * Math.floor((centralValueRightBoundary - sortedValues[0].doubleValue()) / binWidth);
            // In exact arithmetic the bound is at or above the smallest value, so this only acts
            // when floating-point rounding leaves it just below.
            if (sortedValues[0].doubleValue() > minimumUpperBound) {
                minimumUpperBound += binWidth;
            }
            minimumLowerBound = minimumUpperBound - binWidth;
            minimumMiddle = minimumUpperBound - binWidth / 2;

            // k indexes the stored bin being filled and maximumUpperBound tracks its upper edge; a
            // value equal to an edge stays in the lower bin.
            int k = 0;
            maximumUpperBound = minimumUpperBound;
            minPopulationCount = totalPopulationCount;
            minNonZeroPopulationCount = totalPopulationCount;
            maxPopulationCount = 0;
            for (int i = 0; i < valueCount; i++) {
                // A value past the current edge closes bin k, folds its count into the statistics
                // and opens a new stored bin.
                if (sortedValues[i].doubleValue() > maximumUpperBound) {
                    if (counts[k] < minPopulationCount) {
                        minPopulationCount = counts[k];
                    }
                    if (counts[k] < minNonZeroPopulationCount && counts[k] > 0) {
                        minNonZeroPopulationCount = counts[k];
                    }
                    if (counts[k] > maxPopulationCount) {
                        maxPopulationCount = counts[k];
                    }
                    // Jumps over empty grid bins in one step: edge 2, width 2 and value 7.5 give
                    // ceil(5.5 / 2) = 3, so the new bin is three grid numbers on and ends at 8.
                    int deltaIndex = (int) Math.ceil((sortedValues[i].doubleValue() - maximumUpperBound) / binWidth);
                    virtualIndices[k + 1] = virtualIndices[k] + deltaIndex;
                    k++;
                    maximumUpperBound += deltaIndex * binWidth;
                }
                counts[k] = ++counts[k];
            }
            // The last stored bin is never passed inside the loop, so its count is folded in here.
            minPopulationCount = Math.min(minPopulationCount, counts[k]);
            minNonZeroPopulationCount = Math.min(minNonZeroPopulationCount, counts[k]);
            maxPopulationCount = Math.max(maxPopulationCount, counts[k]);
            // If no count was folded in, the maximum falls back to the total.
            if (maxPopulationCount == 0) {
                maxPopulationCount = totalPopulationCount;
            }
            // Turns the last index into the stored-bin count before both arrays are trimmed to it.
            k++;
            virtualIndices = trim(virtualIndices, k);
            counts = trim(counts, k);
        }
    }

    public int getBin(double v) {
        if (v < minimumLowerBound) {
            return -1;
        }
        if (v > maximumUpperBound) {
            return -2;
        }
        // Bins are open below and closed above: with lower bound 0 and width 2, 2 gives ceil(1) -
        // 1 = 0 and 2.1 gives 1. Results are grid numbers, with empty bins counted.
        return (int) Math.ceil((v - minimumLowerBound) / binWidth) - 1;
    }

    int getBinCount() {
        // Counts grid bins from the first stored one to the last, including the empty ones between
        // them.
        return 1 + virtualIndices[virtualIndices.length - 1];
    }

    double getBinMiddle(int i) {
        return minimumMiddle + i * binWidth;
    }

    public double getBinWidth() {
        return binWidth;
    }

    public double getCentralValue() {
        return centralValue;
    }

    /**
     * Percentage of all values in bins below grid bin i; with stored bins 0, 2 and 5 holding 3, 4
     * and 3 of 10 values, i = 3 gives 70.0. The scan stops at the first bin at or above i.
     */
    public double getLowerResidual(int i) {
        if (i < 0) {
            return 0;
        } else {
            int s = 0;
            for (int k = 0; k < virtualIndices.length; k++) {
                if (virtualIndices[k] < i) {
                    s = s + counts[k];
                } else {
                    break;
                }
            }
            return s * 100.0 / totalPopulationCount;
        }
    }

    public int getMaxPopulation() {
        return maxPopulationCount;
    }

    public int getMinNonZeroPopulation() {
        return minNonZeroPopulationCount;
    }

    public int getMinPopulation() {
        return minPopulationCount;
    }

    int getPopulationAt(int i) {
        // Binary search works because virtualIndices is strictly increasing; an absent grid number
        // is an empty bin.
        int k = Arrays.binarySearch(virtualIndices, i);
        if (k < 0) {
            return 0;
        } else {
            return counts[k];
        }
    }

    public Range getRange() {
        return dataRange;
    }

    public int getTotalPopulation() {
        return totalPopulationCount;
    }

    public double getUpperResidual(int i) {
        // Percentage of values in bins above grid bin i; nothing lies above the last stored bin.
        if (i + 1 > virtualIndices[virtualIndices.length - 1]) {
            return 0;
        }
        int s = 0;
        int k = Arrays.binarySearch(virtualIndices, i + 1);
        if (k < 0) {
            // An absent grid number yields its insertion point, the first stored bin above i; with
            // the bins above, i = 2 searches for 3, lands on bin 5 and gives 30.0.
            k = -(k + 1);
        }
        for (; k < virtualIndices.length; k++) {
            s = s + counts[k];
        }
        return s * 100.0 / totalPopulationCount;
    }

    public String toString() {
        return "Histogram, range=" + dataRange + ", total=" + totalPopulationCount + ", binWidth=" + binWidth + ", centralValue=" + centralValue
                + ", binCount=" + getBinCount()
                + ", minRange=" + getRange().getMin()
                + ", maxRange=" + getRange().getMax()
                + ", range=" + getRange().getRange()
                + ", binRange=" + (binWidth * getBinCount())
                + ", minimumLowerBound=" + minimumLowerBound
                + ", maximumUpperBound=" + maximumUpperBound
                + ", binWidth=" + ((maximumUpperBound - minimumLowerBound) / getBinCount())
            ;

    }

    private final double quantile(double quantile, Number array[], int count) {
        // Linear interpolation at position (count - 1) * quantile: with 4 values and 0.5 the
        // position is 1.5, giving the mean of entries 1 and 2. The top quantile reads the last
        // entry directly so that baseIndex + 1 is never read.
        double virtualIndex = (count - 1) * quantile;
        int baseIndex = (int) virtualIndex;
        if (baseIndex == count - 1) {
            return array[baseIndex].doubleValue();
        } else {
            virtualIndex -= (double) baseIndex;
            return array[baseIndex].doubleValue() * (1 - virtualIndex) + array[baseIndex + 1].doubleValue() * virtualIndex;
        }
    }

    public static int[] trim(int[] vector, int len) {
        if (vector.length == len) {
            return vector;
        } else {
            int[] truncated = new int[len];
            System.arraycopy(vector, 0, truncated, 0, len);
            return truncated;
        }
    }

}
