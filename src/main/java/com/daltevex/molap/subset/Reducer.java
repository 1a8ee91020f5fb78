package com.daltevex.molap.subset;

import gnu.trove.map.TObjectDoubleMap;

/**
 * Folds rows into per-bin values of a {@link Group}.
 */
public interface Reducer<Row, Bin> {

    /**
     * Adds the row to the bin's value in sums and returns the bin's new value.
     */
    double add(TObjectDoubleMap<Bin> sums, Bin bin, Row row);

    /**
     * Takes the row out of the bin's value in sums and returns the bin's new value.
     */
    double remove(TObjectDoubleMap<Bin> sums, Bin bin, Row row);

    /**
     * The row's weight, or null when it has none.
     */
    Number getNumber(Row row);
}
