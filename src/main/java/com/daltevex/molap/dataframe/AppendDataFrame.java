/*
 * Concatenates two frames row-wise while keeping their own row keys. The combined keys are the
 * first frame's keys, followed by those of the second frame that the first lacks. Lookups prefer
 * the first frame. A change in either source clears the cached key index and is re-announced to
 * this frame's listeners.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Data frame appending the rows of two data frames, keeping their row keys.
 */
public class AppendDataFrame<Row, Column, V> extends AbstractDataFrame<Row, Column, V> {
    private UniqueIndex<Row> rowIndex;
    private final DataFrame<Row, Column, V> first;
    private final DataFrame<Row, Column, V> second;

    public AppendDataFrame(DataFrame<Row, Column, V> first, DataFrame<Row, Column, V> second) {
        this.first = first;
        this.second = second;
        
        first.addWeakDataFrameListener(dataFrameListener);
        second.addWeakDataFrameListener(dataFrameListener);
    }

    DataFrameListener<Row, Column> dataFrameListener = new DataFrameListener<Row, Column>() {
        @Override
        public void dataFrameChanged(DataFrameEvent<Row, Column> event) {
            // Reset row index
            rowIndex = null;
            notifyDataFrameChanged(new DataFrameEvent<Row, Column>(null, null, event.isStructureChanged()));
        }
    };
    
    @Override
    public Class getRowClass(Row row) {
        return null;
    }

    @Override
    public Class getColumnClass(Column column) {
        return first.getColumnClass(column);
    }

    @Override
    public V getValueAt(Row row, Column column) {
        // A key present in both frames reads from first; a negative address means first lacks the
        // key, so second answers.
        if (first.getRowIndex().getAddress(row) >= 0) {
            return first.getValueAt(row, column);
        }
        return second.getValueAt(row, column);
    }

    @Override
    public Series<Column, ?> getRow(Row row) {
        return null;
    }

    @Override
    public UniqueIndex<Row> getRowIndex() {
        if (rowIndex == null) {
            // The LinkedHashSet keeps insertion order and drops repeats; e.g. first keys a, b and
            // second keys b, c give a, b, c.
            Set<Row> rows = new LinkedHashSet<>();
            for (Row row : first.rows()) {
                rows.add(row);
            }
            for (Row row : second.rows()) {
                if (!rows.contains(row)) {
                    rows.add(row);
                }
            }
            // The index stays cached until the listener clears it after a source change.
            rowIndex = new DefaultUniqueIndex<>((Row[]) rows.toArray());
        }
        return rowIndex;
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
