/*
 * Concatenates two frames row-wise and re-keys the result by position. Positions below the first
 * frame's row count read from the first frame, and later positions read from the second. Both
 * sources are watched, so a change in either is re-announced to this frame's listeners.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.IntegerRangeUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;

/**
 * Data frame appending the rows of two data frames, indexed by position.
 */
public class AppendAndReindexDataFrame<Row, Column, V> extends AbstractDataFrame<Integer, Column, V> {
    private UniqueIndex<Integer> rowIndex;
    private final DataFrame<Row, Column, V> first;
    private final DataFrame<Row, Column, V> second;

    public AppendAndReindexDataFrame(DataFrame<Row, Column, V> first, DataFrame<Row, Column, V> second) {
        this.first = first;
        this.second = second;

        // Instance field initializers run before the constructor body, so dataFrameListener is
        // already set here, and the field keeps it referenced for this frame's lifetime.
        first.addWeakDataFrameListener(dataFrameListener);
        second.addWeakDataFrameListener(dataFrameListener);
    }

    DataFrameListener<Row, Column> dataFrameListener = new DataFrameListener<Row, Column>() {
        @Override
        public void dataFrameChanged(DataFrameEvent<Row, Column> event) {
            // Reset row index
            rowIndex = null;
            // The forwarded event carries no row or column key, only whether the structure
            // changed.
            notifyDataFrameChanged(new DataFrameEvent<Integer, Column>(null, null, event.isStructureChanged()));
        }
    };

    @Override
    public Class getRowClass(Integer row) {
        return null;
    }

    @Override
    public Class getColumnClass(Column column) {
        return first.getColumnClass(column);
    }

    @Override
    public V getValueAt(Integer index, Column column) {
        int row = (int) index;
        // With 3 rows in first and 2 in second, position 4 becomes row 1 of second, and position 5
        // or more returns null.
        if (row < first.getRowCount()) {
            return first.getValueAt(first.getRowKey(row), column);
        }

        row -= first.getRowCount();
        if (row < second.getRowCount()) {
            return second.getValueAt(second.getRowKey(row), column);
        }

        return null;
    }

    @Override
    public Series<Column, ?> getRow(Integer row) {
        return null;
    }

    @Override
    public UniqueIndex<Integer> getRowIndex() {
        if (rowIndex == null) {
            // While rowIndex is null, each call builds a new range from the current counts; e.g. 3
            // + 2 rows give positions 0 to 4.
            return new IntegerRangeUniqueIndex(0, first.getRowCount() + second.getRowCount() - 1);
        } else {
            return rowIndex;
        }
    }

    @Override
    public UniqueIndex<Column> getColumnIndex() {
        return first.getColumnIndex();
    }

    @Override
    public DataFrame join(Series series, Column[] columns) {
        return null;
    }

}
