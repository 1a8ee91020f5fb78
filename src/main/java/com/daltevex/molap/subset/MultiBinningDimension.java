package com.daltevex.molap.subset;

/**
 * A binning dimension that can put a row into several bins.
 */
public interface MultiBinningDimension<Row, Bin> extends BinningDimension<Row, Bin> {

    Bin[] getBins(Row row);

    MultiBinningStrategy<Row, Bin> getBinningStrategy();

    void setBinningStrategy(MultiBinningStrategy<Row, Bin> binningStrategy);

    /**
     * The filter that stands for the dimension's own rule on its chosen bins.
     */
    SortedArrayFilter<Bin> getDefaultSortedArrayFilter();

    /**
     * The filter that keeps the rows of the bin.
     */
    SortedArrayFilter<Bin> createSortedArrayFilter(Bin bin);

    interface MultiBinningStrategy<Row, Bin> {

        boolean isBinnable(Row row);

        Bin[] rowToBins(Row row);
    }

    /**
     * A filter whose result is the ascending addresses of the rows it keeps; filters combine
     * into Or and And trees.
     */
    interface SortedArrayFilter<Bin> {

        int[] evaluate();

        SortedArrayFilter<Bin> or(Iterable<SortedArrayFilter<Bin>> others);

        SortedArrayFilter<Bin> or(SortedArrayFilter<Bin> other);

        SortedArrayFilter<Bin> and(SortedArrayFilter<Bin> other);

        SortedArrayFilter<Bin> and(Iterable<SortedArrayFilter<Bin>> others);
    }
}
