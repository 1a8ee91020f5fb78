package com.daltevex.molap.subset;

/**
 * Per-bin values of a binning dimension over the rows the other dimensions keep.
 */
public interface Group<Row, Bin> {

    void add(Bin bin, Row row);

    void remove(Bin bin, Row row);

    /**
     * Back to the values over all rows.
     */
    void reset();
}
