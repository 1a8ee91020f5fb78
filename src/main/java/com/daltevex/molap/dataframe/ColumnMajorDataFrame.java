/*
 * Holds a fixed set of row objects that each supply their own cell values, plus a growing list of
 * column objects. The column index is cached and rebuilt lazily. Adding a column clears the cached
 * index and notifies listeners with an event that names only that column.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColumnMajorDataFrame<R extends ColumnMajorDataFrame.Row<C, V>, C extends ColumnMajorDataFrame.Column<R, V>, V> extends AbstractMutableDataFrame<R, C, V> {
    /**
     * Null means stale; getColumnIndex rebuilds it from columns on the next access.
     */
    private UniqueIndex<C> columnIndex;
    private UniqueIndex<R> rowIndex;
    private List<C> columns = new ArrayList<>();

    public ColumnMajorDataFrame(final R... rows) {
        this.rowIndex = new DefaultUniqueIndex<>(rows);
    }

    @Override
    public Class getRowClass(final R rerow) {
        return Object.class;
    }

    @Override
    public Class getColumnClass(final C column) {
        return column.getType();
    }

    @Override
    public V getValueAt(final R row, final C column) {
        // Cell values are read from the row object itself, so the frame stores no cell data.
        return row.getValue(column);
    }

    @Override
    public void setValueAt(final R row, final C column, final V value) {

    }

    @Override
    public UniqueIndex<R> getRowIndex() {
        return rowIndex;
    }

    @Override
    public UniqueIndex<C> getColumnIndex() {
        if (this.columnIndex == null) {
            this.columnIndex = new DefaultUniqueIndex<>(this.columns, true);
        }
        return this.columnIndex;
    }

    public void addColumn(final C column) {
        this.columns.add(column);
        this.columnIndex = null;
        // The event has no rows and structureChanged is false, which by the event's rules means
        // every cell in the new column changed.
        this.notifyDataFrameChanged(new DataFrameEvent<>(null, Collections.singletonList(column), false));
    }

    public void addColumn(final int index, final C column) {
        // An index outside 0 to size throws from List.add before the cache is cleared.
        this.columns.add(index, column);
        this.columnIndex = null;
        this.notifyDataFrameChanged(new DataFrameEvent<>(null, Collections.singletonList(column), false));
    }

    @Override
    public DataFrame join(final Series series, final C[] columns) {
        return null;
    }

    @Override
    public Series<C, ?> getRow(final R row) {
        return null;
    }

    public interface Row<C, V> {
        V getValue(C c);
    }

    public interface Column<R, V> {
        Class getType();
    }
}
