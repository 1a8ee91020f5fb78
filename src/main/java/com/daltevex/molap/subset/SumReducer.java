/*
 * Keeps per-bin running sums of a series' numeric values, adding or subtracting a row's value as
 * the row enters or leaves a bin. A value that is not a Number, including null, leaves the bin's
 * sum unchanged.
 */
package com.daltevex.molap.subset;

import com.daltevex.molap.series.Series;

import gnu.trove.map.TObjectDoubleMap;

public class SumReducer<Row, Bin> implements Reducer<Row, Bin> {
    private final Series<Row, ?> series;

    public SumReducer(final Series<Row, Bin> series) {
        this.series = series;
    }

    @Override
    public double add(final TObjectDoubleMap<Bin> sums, final Bin bin, final Row row) {
        // A bin holding 5.0 and a row value of 2 stores and returns 7.0; removing that row returns
        // it to 5.0.
        double sum = sums.get(bin);
        final Number value = getNumber(row);
        if (value != null) {
            sum += value.doubleValue();
            sums.put(bin, sum);
        }
        return sum;
    }

    @Override
    public double remove(final TObjectDoubleMap<Bin> sums, final Bin bin, final Row row) {
        double sum = sums.get(bin);
        final Number value = getNumber(row);
        if (value != null) {
            sum -= value.doubleValue();
            sums.put(bin, sum);
        }
        return sum;
    }

    @Override
    public Number getNumber(final Row row) {
        final Object value = series.get(row);
        if (value instanceof Number) {
            return (Number) value;
        }
        return null;
    }
}
