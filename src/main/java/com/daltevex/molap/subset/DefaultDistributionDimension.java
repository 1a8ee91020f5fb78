/*
 * Bins a column by a value-based distribution strategy and exposes that strategy's bin bounds and
 * value range. Because the strategy works on values, setDistributionStrategy wraps it in a
 * row-level binning strategy. The wrapper reads the row's cell in this column from the unfiltered
 * frame and is installed through setBinningStrategy, which refilters, marks the dimension dirty
 * and notifies. The constructor passes no strategy upward and installs the wrapper itself after
 * storing column, which the wrapper reads on each call.
 */
package com.daltevex.molap.subset;

import com.daltevex.selection.MutableSelection;

public class DefaultDistributionDimension<Row, Column, Value, Bin> extends DefaultBinningDimension<Row, Column, Value, Bin> implements DistributionDimension<Row, Value, Bin> {

    private DistributionStrategy<Value, Bin> distributionStrategy;
    private Column column;

    public DefaultDistributionDimension(SubsetDataFrame<Row, Column, Value> dataFrame, Column column, FilteringCallback<Row> filteringCallback, MutableSelection<Row> selection, DistributionStrategy<Value, Bin> distributionStrategy) {
        super(dataFrame, column, filteringCallback, selection, null);
        this.column = column;
        setDistributionStrategy(distributionStrategy);
    }

    @Override
    public void setDistributionStrategy(final DistributionStrategy<Value, Bin> distributionStrategy) {
        // Passing the same instance again does nothing. A different one always gets a fresh
        // wrapper, so the superclass sees a changed binning strategy and rebins.
        if (this.distributionStrategy != distributionStrategy) {
            this.distributionStrategy = distributionStrategy;
            final SingleBinningStrategy<Row, Bin> binningStrategy = new SingleBinningStrategy<Row, Bin>() {

                @Override
                public boolean isBinnable(Row row) {
                    return distributionStrategy.isBinnable(dataFrame.getUnfilteredDataFrame().getValueAt(row, column));
                }

                @Override
                public Bin rowToBin(Row row) {
                    return distributionStrategy.valueToBin(dataFrame.getUnfilteredDataFrame().getValueAt(row, column));
                }
            };
            setBinningStrategy(binningStrategy);
        }
    }

    @Override
    public DistributionStrategy<Value, Bin> getDistributionStrategy() {
        return distributionStrategy;
    }

    /**
     * Bin bounds and the value range are taken from the current distribution strategy on every
     * call, so they follow a later replacement.
     */
    @Override
    public double getBinStartValue(Bin bin) {
        return getDistributionStrategy().getBinStartValue(bin);
    }

    @Override
    public double getBinEndValue(Bin bin) {
        return getDistributionStrategy().getBinEndValue(bin);
    }

    @Override
    public double getMinValue() {
        return getDistributionStrategy().getMinValue();
    }

    @Override
    public double getMaxValue() {
        return getDistributionStrategy().getMaxValue();
    }

}
