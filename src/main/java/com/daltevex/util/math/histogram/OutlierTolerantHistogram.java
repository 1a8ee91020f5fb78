/*
 * Bins float data into equal-width bins and keeps only the occupied ones, as ascending bin numbers
 * with matching counts, and carries its own Range type for the smallest and largest values. The
 * width-choosing init sorts, derives a width from the interquartile range and sample size, then
 * calls the binning init, which aligns the bins on the central value and walks the sorted data
 * once. Inputs and results are float, while bin geometry lives in double fields that are cast back
 * to float on return.
 */
package com.daltevex.util.math.histogram;

import java.util.Arrays;

public class OutlierTolerantHistogram {
    /**
     * Holds an ordered pair; if min exceeds max both become NaN rather than storing an inverted
     * range.
     */
    public static class Range {
        private final float min;
        private final float max;

        public Range(float min, float max) {
            if (min <= max) {
                this.min = min;
                this.max = max;
            } else {
                this.min = Float.NaN;
                this.max = Float.NaN;
            }
        }

        public float getMin() {
            return min;
        }

        public float getMax() {
            return max;
        }

        @Override
        public String toString() {
            return "[" + min + ", " + max + "]";
        }

        public float getRange() {
            // A difference that overflows, e.g. from -Float.MAX_VALUE to Float.MAX_VALUE, or an
            // infinite end, yields NaN instead of Infinity.
            return Float.isInfinite(max - min) ? Float.NaN : max - min;
        }
    }

    // Indices of the bins holding data, in ascending order.
	private int binStarts[] = null;
	/* Number of data points in each of those bins.
	 */
	private int counts[] = null;

	private int totalPopulation;

	private int minPopulation;

	private int minNonZeroPopulation;

	private int maxPopulation;

	/* The width of each bin
	 */
	private double binWidth;

	/* The lower limit of the first bin
	 */
	private double lowerLimit;

	private double firstBinMiddle;

	private double firstEdge;

	/**
	 * Upper edge of the last occupied bin once init ends; both the binning loop and getBin read
	 * it.
	 */
	private double upperLimit;

	/* The value in the middle of the central bin
	 */
	private double centralValue;

	/* Min and Max actual values found
	 */
	private Range range;
 
	/**
	 * Leaves fields unset until a subclass calls an init.
	 */
	protected OutlierTolerantHistogram() {
	}

	public OutlierTolerantHistogram(float array[]) {
		// Factor 2 with the width formula in init is the Freedman–Diaconis rule.
		init(array, array.length, 2.0f, false);
	}

	public OutlierTolerantHistogram(float array[], float binWidthFactor) {
		init(array, array.length, binWidthFactor, false);
	}

	public OutlierTolerantHistogram(float array[], float binWidthFactor,
			boolean presorted) {
		init(array, array.length, binWidthFactor, presorted);
	}

	/**
	 * Skips sorting, so the array must already be ascending.
	 */
	public OutlierTolerantHistogram(float array[], float centralValue,
			float preferredBinWidth) {
		init(array, array.length, centralValue, preferredBinWidth);
	}

	protected void init(float array[], int n, float binWidthFactor,
			boolean presorted) {
		if (n == 0) {
			throw new IllegalArgumentException(
					"Cannot make histogram from empty array.");
		}
		// Sorting reorders the caller's array.
		if (!presorted)
			Arrays.sort(array, 0, n);
		float centralValue = quantile(0.5f, array, n);
		// With n = 27, factor 2 and an IQR of 1.5, the width is 2 × 1.5 × 1/3 = 1.
		float preferredBinWidth = binWidthFactor
				* (quantile(.75f, array, n) - quantile(.25f, array, n));
		preferredBinWidth *= (float) Math.pow(n, -1.0 / 3);
		// Zero or non-finite widths fall back to range / 10, then to 1 when every value is equal.
		if (preferredBinWidth == 0 || Float.isNaN(preferredBinWidth)
				|| Float.isInfinite(preferredBinWidth)) {
			preferredBinWidth = (array[n - 1] - array[0]) / 10;
			if (preferredBinWidth == 0 || Float.isNaN(preferredBinWidth)
					|| Float.isInfinite(preferredBinWidth)) {
				preferredBinWidth = 1;
			}
		}
		init(array, n, centralValue, preferredBinWidth);
	}

	protected void init(float array[], int n, float centralValue,
			float preferredBinWidth) {
		int i, j;
		int foundBins;
		if (n == 0) {
			throw new IllegalArgumentException(
					"Cannot make histogram from empty array.");
		}
		// If the array is not actually ascending, Range may receive min > max and become NaN.
		range = new Range(array[0], array[n - 1]);
		this.centralValue = centralValue;
		this.binWidth = preferredBinWidth;
		totalPopulation = n;
		binStarts = new int[totalPopulation];
		counts = new int[totalPopulation];
		// Shifting by half a width makes the central value a bin middle; keeping the shift in a
		// local leaves the stored centralValue as given.
		double shiftedCentre = centralValue + .5 * preferredBinWidth;
		// E.g. centre 1, width 1, smallest value -0.2: shifted 1.5, floor(1.7) = 1, firstEdge 0.5,
		// so bin 0 is (-0.5, 0.5].
		firstEdge = shiftedCentre - preferredBinWidth
				* Math.floor((shiftedCentre - array[0]) / preferredBinWidth);
		// Only rounding can leave array[0] above firstEdge.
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
			// Values equal to upperLimit stay in the current bin.
			if (array[i] > upperLimit) {

				if (counts[foundBins] < minPopulation)
					minPopulation = counts[foundBins];
				if (counts[foundBins] < minNonZeroPopulation
						&& counts[foundBins] > 0)
					minNonZeroPopulation = counts[foundBins];

				if (counts[foundBins] > maxPopulation)
					maxPopulation = counts[foundBins];
				// Bins to jump, empty ones included: upperLimit 0.5, width 1 and value 3.2 give
				// ceil(2.7) = 3, ending the new bin at 3.5.
				j = (int) Math.ceil((array[i] - upperLimit) / preferredBinWidth);
				// binStarts[0] stays 0 from allocation, so stored bin numbers are relative to bin
				// 0.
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
		// getBinCount and getUpperResidual treat the last element of binStarts as the last
		// occupied bin, so the arrays must be cut to foundBins.
		binStarts = trim(binStarts, foundBins);
		counts = trim(counts, foundBins);
	}

	/**
	 * Returns -1 below the first bin, -2 above the last occupied one, else the bin number.
	 */
	public int getBin(float value) {
		if (value < lowerLimit)
			return -1;
		if (value > upperLimit)
			return -2;
		// Upper edges belong to their bin, as in construction; lowerLimit itself is put in
		// bin 0.
		return Math.max(0, (int) Math.ceil((value - lowerLimit) / binWidth) - 1);
	}

	/* Get the total number of bins
	 */
	public int getBinCount() {
		// Includes empty gaps between occupied bins.
		return 1 + binStarts[binStarts.length - 1];
	}

	/* Get the coordinate of the middle of a bin
	 */
	public float getBinMiddle(int bin) {
		return (float) (firstBinMiddle + bin * binWidth);
	}

	/* Get the bin width
	 */
	public float getBinWidth() {
		return (float) binWidth;
	}

	/* Get the central value - the middle of the central bin
	 */
	public float getCentralValue() {
		return (float) centralValue;
	}

	/* Lower residual in percent
	 */
	public float getLowerResidual(int bin) {
		if (bin < 0)
			return 0;
		int i;
		int sum = 0;
		i = 0;
		// Percentage of values in bins numbered below bin.
		while (i < binStarts.length && binStarts[i] < bin)
			sum += counts[i++];
		return (100.0f * sum) / totalPopulation;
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
		// Empty or out-of-range bins are not stored and count 0.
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
	public float getUpperResidual(int bin) {
		int i;
		int sum;
		// Nothing lies above the last occupied bin.
		if (bin + 1 > binStarts[binStarts.length - 1])
			return 0;
		sum = 0;
		// Percentage in bins above bin; a miss becomes the insertion point, the first stored bin
		// past bin + 1.
		i = Arrays.binarySearch(binStarts, bin + 1);
		if (i < 0) {
			i = -(i + 1);
		}
		while (i < binStarts.length) {
			sum += counts[i];
			i++;
		}
		return (100.0f * sum) / totalPopulation;
	}

	@Override
	public String toString() {
		String s;
		s = "Histogram, range=" + range + ", total=" + totalPopulation
				+ ", binWidth=" + binWidth + ", centralValue=" + centralValue;
		return s;
	}

	private static float quantile(float p, float array[], int n) {
		float quant;
		float xr;
		int j;
		// Linear interpolation between order statistics at (n − 1)·p; n = 5, p = 0.25 lands
		// exactly on array[1].
		quant = (n - 1) * p;
		j = (int) quant;
		if (j == n - 1) {
			return array[j];
		}
		xr = quant - j;
		return array[j] * (1 - xr) + array[j + 1] * xr;
	}
	
    /**
     * Returns the same array when it already has the wanted length, otherwise a copy of its first
     * length elements.
     */
    private static int[] trim(int[] array, int length) {
        if (array.length == length) {
            return array;
        }
        int[] b = new int[length];
        System.arraycopy(array, 0, b, 0, length);
        return b;
    }

}
