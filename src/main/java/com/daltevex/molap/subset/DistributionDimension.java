package com.daltevex.molap.subset;

/**
 * A dimension that bins the values of a column into ranges.
 */
public interface DistributionDimension<Row, Value, Bin> extends SingleBinningDimension<Row, Bin> {

    DistributionStrategy<Value, Bin> getDistributionStrategy();

    void setDistributionStrategy(DistributionStrategy<Value, Bin> distributionStrategy);

    double getBinStartValue(Bin bin);

    double getBinEndValue(Bin bin);

    double getMinValue();

    double getMaxValue();

    /**
     * Maps values to bins, each bin spanning a start and end value.
     */
    interface DistributionStrategy<Value, Bin> {

        double getBinStartValue(Bin bin);

        double getBinEndValue(Bin bin);

        double getMinValue();

        double getMaxValue();

        boolean isBinnable(Value value);

        Bin valueToBin(Value value);
    }
}
