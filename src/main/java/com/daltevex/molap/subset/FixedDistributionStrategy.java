/*
 * Maps numbers and dates to one of numberOfBins equal-width bins spanning minValue to maxValue. It
 * also reports each bin's start and end, and marks values below the range with -1 and above it
 * with -2.
 */
package com.daltevex.molap.subset;

import java.util.Date;

/**
 * Bins values to bins with fixed widths between a min and max value.
 *
 */
public class FixedDistributionStrategy<Row, Column, Value> implements DistributionDimension.DistributionStrategy<Value, Integer> {

    private final double minValue;
    private final double maxValue;
    private final int numberOfBins;

    public FixedDistributionStrategy(int numberOfBins, double minValue, double maxValue) {
        this.numberOfBins = numberOfBins;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public double getBinStartValue(Integer bin) {
        // Bin width is (maxValue - minValue) / numberOfBins; with 0 to 10 over 5 bins, bin 2
        // starts at 2 * 2 + 0 = 4 and ends at 6. The bin number is not range-checked.
        return bin * ((maxValue - minValue) / numberOfBins) + minValue;
    }

    @Override
    public double getBinEndValue(Integer bin) {
        return (bin + 1) * ((maxValue - minValue) / numberOfBins) + minValue;
    }

    @Override
    public double getMinValue() {
        return minValue;
    }

    @Override
    public double getMaxValue() {
        return maxValue;
    }

    @Override
    public boolean isBinnable(Value value) {
        return value != null && (value instanceof Number || value instanceof Date);
    }

    @Override
    public Integer valueToBin(Value value) {
        if (value != null) {
            if (value instanceof Date) {
                // Dates are compared as epoch milliseconds, so minValue and maxValue must be given
                // in that unit.
                double v = ((Date) value).getTime();
                if (v < minValue) {
                    return -1;
                }
                if (v > maxValue) {
                    return -2;
                }
                // The top edge is mapped explicitly because the formula below would give
                // numberOfBins, one past the last bin; with 0 to 10 over 5 bins, 10 gives 4 rather
                // than 5.
                if (v == maxValue) {
                    return numberOfBins - 1;
                }

                if (v == minValue) {
                    return 0;
                }
                // Truncation puts each inner edge at the start of its bin: with 0 to 10 over 5
                // bins, 3 gives 1.5 and so bin 1, and 4 gives exactly bin 2.
                return (int) ((v - minValue) / ((maxValue - minValue) / numberOfBins));
            }
            else if (value instanceof Number) {
                double v = ((Number) value).doubleValue();
                if (v < minValue) {
                    return -1;
                }
                if (v > maxValue) {
                    return -2;
                }
                if (v == maxValue) {
                    return numberOfBins - 1;
                }

                if (v == minValue) {
                    return 0;
                }
                return (int) ((v - minValue) / ((maxValue - minValue) / numberOfBins));
            }
            else {
                // Non-null values of other types get no bin, matching isBinnable.
                return null;
            }
        }
        else {
            return null;
        }
    }
}
