/*
 * Presents a numeric frame with each non-null value rescaled linearly per column, so that the
 * column's minimum and maximum, looked up in a separate min/max frame, land on from and to. Row
 * and column indexes come straight from the wrapped frame.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;

public class ScaledDataFrame<R, C> extends AbstractDataFrame<R, C, Number> {

    private final NumberDataFrame<R, C> dataFrame;

    private final MinMaxDataFrame<C> minmax;

    private final double from, to;

    private final double range;

    public ScaledDataFrame(NumberDataFrame<R, C> dataFrame, MinMaxDataFrame<C> minmax) {
        this(dataFrame, minmax, 0.0, 1.0);
    }

    public ScaledDataFrame(NumberDataFrame<R, C> dataFrame, MinMaxDataFrame<C> minmax, double from, double to) {
        this.dataFrame = dataFrame;
        this.minmax = minmax;
        this.from = from;
        this.to = to;
        this.range = to-from;
    }

    @Override
    public Class getRowClass(R r) {
        return Number.class;
    }

    @Override
    public Class getColumnClass(C c) {
        return Number.class;
    }

    @Override
    public Number getValueAt(R r, C c) {
        Number v = dataFrame.getValueAt(r, c);
        if (v != null) {
            double min = minmax.getValueAt(MinMaxDataFrame.Row.Min, c).doubleValue();
            double max = minmax.getValueAt(MinMaxDataFrame.Row.Max, c).doubleValue();
            // Example: with min 10, max 20, value 15 and target 0 to 1, the result is (5/10)*1+0 =
            // 0.5. A column whose min equals its max divides by zero here, which gives NaN or an
            // infinity under double arithmetic.
            double range = max - min;
            return ((v.doubleValue() - min) / range) * this.range + from;
        }
        return null;
    }

    @Override
    public Series<C, ?> getRow(R r) {
        return null;
    }

    @Override
    public UniqueIndex<R> getRowIndex() {
        return dataFrame.getRowIndex();
    }

    @Override
    public UniqueIndex<C> getColumnIndex() {
        return dataFrame.getColumnIndex();
    }

    @Override
    public DataFrame join(final Series series, final C[] columns) {
        return null;
    }

}
