/*
 * Counts rows per bin: add raises a bin's count by one, and remove lowers it, deleting the entry
 * once the count is one or below so an emptied bin is absent. getNumber reports 1 per row, so sums
 * count rows.
 */
package com.daltevex.molap.subset;

import gnu.trove.map.TObjectDoubleMap;

/**
 * Default {@link Reducer} implementation.
 */
public class DefaultReducer<Row, Bin> implements Reducer<Row, Bin> {
    private static Number one = 1;

    public double add(TObjectDoubleMap<Bin> sums, Bin bin, Row row) {
        return sums.adjustOrPutValue(bin, 1, 1);
    }

    public double remove(TObjectDoubleMap<Bin> sums, Bin bin, Row row) {
        if (sums.get(bin) > 1) {
            sums.adjustValue(bin, -1);
            return sums.get(bin);
        } else {
            sums.remove(bin);
            return 0d;
        }
    }

    public Number getNumber(Row row) {
        return one;
    }
}
