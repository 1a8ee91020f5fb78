/*
 * Maps numeric or date values to integer bins one standard deviation wide, counted upward from the
 * lowest band below the mean, for a value range given up front. The constructor derives how many
 * sigma bands fit below and above the mean. getSigmaLevel places a value into one of those bands
 * and flags out-of-range values with negative codes, and the start and end methods turn a bin
 * number back into its value bounds.
 */
package com.daltevex.molap.subset;

import java.util.Date;

public class AutoSigmaDistributionStrategy<Row, Column, Value> implements DistributionDimension.DistributionStrategy<Value, Integer> {

    private final double minValue;
    private final double mean;
    private final double stdDev;
    private final double maxValue;
    private final int numberOfBinsAbove;
    private final int numberOfBinsBelow;
    private final int numberOfBins;
    private final double lsl;
    private final double usl;

    public AutoSigmaDistributionStrategy(int numberOfBins, double minValue, double mean, double stdDev, double maxValue) {
        this.minValue = minValue;
        this.mean = mean;
        this.stdDev = stdDev;
        this.maxValue = maxValue;
        this.lsl = minValue;
        this.usl = maxValue;
        // For example, with min 0, mean 5, stdDev 2 and max 10, ceil(2.5) gives 3 bands above and
        // 3 below, so there are 6 bins numbered 0 to 5. With a zero or negative stdDev there is a
        // single bin, 0.
        numberOfBinsAbove = stdDev > 0 ? (int) Math.ceil((maxValue - mean) / stdDev) : 1;
        numberOfBinsBelow = stdDev > 0 ? (int) Math.ceil((mean - minValue) / stdDev) : 0;
        this.numberOfBins = numberOfBinsAbove + numberOfBinsBelow;
    }

    @Override
    public double getBinStartValue(Integer bin) {
        // Start and end values follow the sigma steps from the mean that the bin numbers stand for.
        return mean + (bin - numberOfBinsBelow) * stdDev;
    }

    @Override
    public double getBinEndValue(Integer bin) {
        return mean + (bin + 1 - numberOfBinsBelow) * stdDev;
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
        return value != null && ((value instanceof Number) || (value instanceof Date));
    }

    @Override
    public Integer valueToBin(Value value) {
        if (value != null) {
            if (value instanceof Date) {
                // Dates are binned by their millisecond time value, so the mean, stdDev and range
                // must be given in that same unit.
                final double v = ((Date) value).getTime();
                return getSigmaLevel(v);
            } else if (value instanceof Number) {
                final double v = ((Number) value).doubleValue();
                return getSigmaLevel(v);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

	/**
	 * Returns -1 for values below minValue, -2 for values above maxValue, and otherwise a bin from
	 * 0 to numberOfBins - 1; minValue and maxValue themselves are binned.
	 */
	public Integer getSigmaLevel(final double v) {
		if (v < minValue) {
		    // below the range
		    return -1;
		} else if (v > maxValue) {
		    // above the range
		    return -2;
		} else {
		    // A non-positive stdDev puts every in-range value at sigma 0, which lands in bin 0.
		    final double sigma = stdDev > 0 ? (v - mean) / stdDev : 0;
		    // Positive sigma is truncated and then clamped to the top bin. With max 11 in the
		    // example, v=11 gives sigma 3 and bin 6, which is clamped to 5.
		    if (sigma >= 0) {
		        // Negative sigma is rounded down, so a whole-sigma value starts its band. With the
		        // example above: v=9 gives bin 5, v=4 (sigma -0.5) gives 2, and v=3 (sigma -1)
		        // gives 2.
		        return Math.min((int) sigma + numberOfBinsBelow, numberOfBins - 1);
		    } else {
		        // At the low end, v=0 gives sigma -2.5, floor -3, plus 3 below, so bin 0.
		        return (int) Math.floor(sigma) + numberOfBinsBelow;
		    }
		}
	}
}
