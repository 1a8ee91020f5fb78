package com.daltevex.math.stat;

/**
 * Values counted in consecutive bins.
 */
public interface Histogram {
    int getNumberOfBins();

    int getCountAtBin(int bin);

    double getBinMinValue(int bin);

    double getBinMaxValue(int bin);

    double getMinValue();

    double getMaxValue();

    int getMaxCount();

    /** The bin that holds the value; a negative number if no bin does. */
    int getBin(double value);
}
