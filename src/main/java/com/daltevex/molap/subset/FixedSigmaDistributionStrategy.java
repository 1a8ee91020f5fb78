package com.daltevex.molap.subset;

import java.util.Date;

/**
 * Bins values to bins with fixed widths between a min and max value, where bin sizes are defined by standard
 * deviations around a mean value.
 *
 */
public class FixedSigmaDistributionStrategy<Row, Column, Value> implements DistributionDimension.DistributionStrategy<Value, Integer> {

    private final double minValue;
    private final double mean;
    private final double stdDev;
    private final double maxValue;
    private final int numberOfBinsAbove;
    private final int numberOfBinsBelow;
    private final int numberOfBins;

    public FixedSigmaDistributionStrategy(int numberOfBins, double minValue, double mean, double stdDev, double maxValue) {
        this.mean = mean;
        this.stdDev = stdDev;

        // The range is always mean ± numberOfBins standard deviations, with numberOfBins bins on
        // each side. For example, mean 10, stdDev 2 and 3 bins give range 4..16 split into 6 bins
        // of width 2.
        this.minValue = mean - numberOfBins * stdDev;
        this.maxValue = mean + numberOfBins * stdDev;

        this.numberOfBinsAbove = numberOfBins;
        this.numberOfBinsBelow = numberOfBins;
        this.numberOfBins = numberOfBinsAbove + numberOfBinsBelow;
    }

    @Override
    public double getBinStartValue(Integer bin) {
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
                double v = ((Date) value).getTime();
                return getSigmaLevel(v);
            }
            else if (value instanceof Number) {
                double v = ((Number) value).doubleValue();
                return getSigmaLevel(v);
            }
            else {
                return null;
            }
        }
        else {
            return null;
        }
    }

    /**
     * Maps a value to its whole-sigma band, offset so the band just above the mean is bin
     * numberOfBinsBelow. Negative sigma is rounded down, so a whole-sigma value starts its band.
     * With 3 bins below, sigma -0.5 gives 2 and sigma 0.5 gives 3. Results are not
     * clamped to 0..numberOfBins-1.
     */
    public Integer getSigmaLevel(double v) {
        double sigma = (v - mean) / stdDev;
        if (sigma >= 0) {
            return (int) sigma + numberOfBinsBelow;
        }
        else {
            return (int) Math.floor(sigma) + numberOfBinsBelow;
        }
    }
}
