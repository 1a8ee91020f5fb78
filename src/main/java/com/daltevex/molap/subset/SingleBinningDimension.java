package com.daltevex.molap.subset;

/**
 * A binning dimension that puts each row into at most one bin.
 */
public interface SingleBinningDimension<Row, Bin> extends BinningDimension<Row, Bin> {

    Bin getBin(Row row);

    SingleBinningStrategy<Row, Bin> getBinningStrategy();

    void setBinningStrategy(SingleBinningStrategy<Row, Bin> binningStrategy);

    interface SingleBinningStrategy<Row, Bin> {

        boolean isBinnable(Row row);

        Bin rowToBin(Row row);
    }
}
