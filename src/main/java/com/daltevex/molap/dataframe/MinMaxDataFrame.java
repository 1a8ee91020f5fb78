/*
 * Presents two rows, Min and Max, over the same columns as a wrapped NumberDataFrame. Each cell is
 * either a fixed bound given to the constructor or, when that bound is null, computed on every
 * call by scanning all rows of the wrapped frame for that column. Because nothing is cached,
 * computed bounds always reflect the current data.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;

public class MinMaxDataFrame<C> extends AbstractDataFrame<MinMaxDataFrame.Row, C, Number> {

    public static enum Row {Min, Max}

    /**
     * Row order follows the enum declaration: Min first, then Max.
     */
    private final UniqueIndex<Row> rowIndex = new DefaultUniqueIndex<Row>(Row.values());

    private NumberDataFrame<Object, C> dataFrame;
    private Number min;
    private Number max;

    public MinMaxDataFrame(NumberDataFrame<?, C> dataFrame) {
        // The unchecked cast lets row keys of any type be passed back as Object to getValueAt.
        this.dataFrame = (NumberDataFrame<Object, C>) dataFrame;
        min = null;
        // Null bounds mean both rows are computed from the data.
        max = null;
    }

    public MinMaxDataFrame(NumberDataFrame<?, C> dataFrame, Number min, Number max) {
        this.dataFrame = (NumberDataFrame<Object, C>) dataFrame;
        this.min = min;
        this.max = max;
    }

    @Override
    public Class getRowClass(Row r) {
        return Number.class;
    }

    @Override
    public Class getColumnClass(C c) {
        return Number.class;
    }

    @Override
    public Number getValueAt(Row r, C c) {
        // Fixed bounds take precedence over the computed ones
        if (r == Row.Min && min != null) {
            return min;
        }
        if (r == Row.Max && max != null) {
            return max;
        }
        // These locals shadow the fixed-bound fields and hold the running extremes for this
        // column. Null values are skipped.
        Number min = null;
        Number max = null;
        for (Object o : dataFrame.rows()) {
            Number n = dataFrame.getValueAt(o, c);
            if (n != null) {
                if (min != null) {
                    // The first value is kept as its own type, but each later comparison produces
                    // a boxed double. For example, Integer 3 followed by 1.5 gives min 1.5 and max
                    // 3.0, both Double.
                    min = Math.min(min.doubleValue(), n.doubleValue());
                } else {
                    min = n;
                }
                if (max != null) {
                    max = Math.max(max.doubleValue(), n.doubleValue());
                } else {
                    max = n;
                }
            }
        }
        // A column with no non-null values yields null for both Min and Max.
        switch (r) {
            case Min: return min;
            case Max: return max;
        }
        return null;
    }

    @Override
    public Series<C, ?> getRow(Row row) {
        // TODO: implement
        return null;
    }

    @Override
    public UniqueIndex<Row> getRowIndex() {
        return rowIndex;
    }

    @Override
    public UniqueIndex<C> getColumnIndex() {
        // Shares the wrapped frame's column index, so only its numeric columns appear here.
        return dataFrame.getColumnIndex();
    }

    @Override
    public DataFrame join(Series series, C[] cs) {
        // TODO: implement
        return null;
    }
}
