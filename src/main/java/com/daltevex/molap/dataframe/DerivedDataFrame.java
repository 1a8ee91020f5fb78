/*
 * Builds a data frame whose columns are pluggable Column objects that compute or fetch each value
 * on request, while the rows come from a source frame's row index. Columns are added through
 * addColumn, addColumns or the DataFrameColumn helpers. Each addition registers the shared column
 * listener, drops the cached column index and fires a change event naming the new columns. Change
 * events from the source are forwarded with the source's affected rows and no column list, and
 * events from a column are forwarded with that column's rows and the column itself.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;
import com.daltevex.utils.Iterables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Does not contain data. Data is obtained on demand from the source data frame.
 * <p/>
 * Derived columns e.g. calculated columns are also supported.
 */
public class DerivedDataFrame<R, C, V> extends AbstractMutableDataFrame<R, DerivedDataFrame.Column<R, V>, V> {
    /**
     * Source of the row index and of the values that DataFrameColumn instances read.
     */
    private final DataFrame<R, C, V> dataFrame;

    /**
     * Built lazily from the columns list and set back to null after every addition, so the next
     * getColumnIndex call rebuilds it from the current list.
     */
    private UniqueIndex<Column<R, V>> columnIndex;

    private List<Column<R, V>> columns = new ArrayList<Column<R, V>>();

    /**
     * Source columns are not mapped to derived columns, so the forwarded event names rows only and
     * leaves the column list null.
     */
    private final DataFrameListener<R, C> dataFrameListener = new DataFrameListener<R, C>() {
        @Override
        public void dataFrameChanged(DataFrameEvent<R, C> event) {
            notifyDataFrameChanged(new DataFrameEvent<R, Column<R, V>>(event.getAffectedRows(), null, false));
        }
    };

    /**
     * Kept in a field so the same instance is handed to every column that is added.
     */
    final ColumnListener<R, V> columnListener = new ColumnListener<R, V>() {
        @Override
        public void columnChanged(ColumnEvent<R, V> event) {
            notifyDataFrameChanged(new DataFrameEvent<R, Column<R, V>>(event.getAffectedRows(), Collections.singletonList(event.getAffectedColumn()), false));
        }
    };

    /**
     * Only the source's change notifications are hooked here; columns are hooked as they are
     * added.
     */
    public DerivedDataFrame(DataFrame<R, C, V> dataFrame) {
        this.dataFrame = dataFrame;

        dataFrame.addWeakDataFrameListener(dataFrameListener);
    }

    @Override
    public Class getRowClass(R row) {
        // Row keys are not typed here, so every row reports Object.
        return Object.class;
    }

    @Override
    public Class getColumnClass(Column<R, V> column) {
        return column.getType();
    }

    @Override
    public V getValueAt(R row, Column<R, V> column) {
        // Values are not stored in this frame; each read is delegated to the column, which for
        // DataFrameColumn reads the source.
        return column.getValue(row);
    }

    @Override
    public UniqueIndex<R> getRowIndex() {
        return dataFrame.getRowIndex();
    }

    @Override
    public UniqueIndex<Column<R, V>> getColumnIndex() {
        // Rebuilt on first use after each column addition.
        if (columnIndex == null) {
            columnIndex = new DefaultUniqueIndex<Column<R, V>>(columns, true);
        }

        return columnIndex;
    }

    /**
     * Each source column becomes a DataFrameColumn keyed by itself and is added through addColumn,
     * so one change event fires per column.
     */
    public void addDataFrameColumns(C... columns) {
        for (C column : columns) {
            addColumn(new DataFrameColumn<R, C, V>(dataFrame, column));
        }
    }

    /**
     * Same as a single addDataFrameColumns entry, but returns the new column so the caller can
     * keep a reference to it.
     */
    public DataFrameColumn addDataFrameColumn(C column) {
        DataFrameColumn<R, C, V> dataFrameColumn = new DataFrameColumn<R, C, V>(dataFrame, column);
        addColumn(dataFrameColumn);
        return dataFrameColumn;
    }

    /**
     * Unlike repeated addColumn calls, the index reset and the change event happen once for the
     * whole batch, with all new columns named in one event.
     */
    public void addColumns(Column<R, V>... columns) {
        for (Column<R, V> column : columns) {
            this.columns.add(column);
            column.addColumnListener(columnListener);
        }

        columnIndex = null;
        notifyDataFrameChanged(new DataFrameEvent<R, Column<R, V>>(null, Iterables.forArray(columns), false));
    }

    @Override
    public void setValueAt(R row, Column<R, V> column, V value) {
    }

    /**
     * Appends at the end of the column order; the event names only this column and no rows.
     */
    public void addColumn(Column<R, V> column) {
        columns.add(column);

        column.addColumnListener(columnListener);

        columnIndex = null;
        notifyDataFrameChanged(new DataFrameEvent<R, Column<R, V>>(null, Collections.singletonList(column), false));
    }

    /**
     * Inserts at position i and shifts later columns right, so their addresses in the rebuilt
     * index grow by one; an out-of-range i throws from the list before any listener is registered.
     */
    public void addColumn(int i, Column<R, V> column) {
        columns.add(i, column);

        column.addColumnListener(columnListener);

        columnIndex = null;
        notifyDataFrameChanged(new DataFrameEvent<R, Column<R, V>>(null, Collections.singletonList(column), false));
    }

    @Override
    public DataFrame join(Series series, Column<R, V>[] columns) {
        return null;
    }

    @Override
    public Series<Column<R, V>, ?> getRow(R row) {
        return null;
    }

    /**
     * Contract for one derived column: its value type, a value for any row key, and a hook for
     * change listeners.
     */
    public interface Column<R, V> {

        Class getType();

        V getValue(R row);

        void addColumnListener(ColumnListener<R, V> columnListener);
    }

    public interface ColumnListener<R, V> {
        void columnChanged(ColumnEvent<R, V> event);
    }

    /**
     * Change notice from a column, carrying the rows it touched and the column itself.
     */
    public static class ColumnEvent<R, V> {
        private final Iterable<R> affectedRows;
        private final Column<R, V> affectedColumn;

        public ColumnEvent(Iterable<R> affectedRows, Column<R, V> affectedColumn) {
            this.affectedRows = affectedRows;
            this.affectedColumn = affectedColumn;
        }

        public Iterable<R> getAffectedRows() {
            return affectedRows;
        }

        public Column<R, V> getAffectedColumn() {
            return affectedColumn;
        }
    }

    /**
     * Base for columns identified by a key and a fixed type; toString shows the key.
     */
    public static abstract class DerivedColumn<R, C, V> implements Column<R, V> {
        private final C column;
        private final Class type;
        private List<ColumnListener<R, V>> listeners;

        public DerivedColumn(C column, Class type) {
            this.column = column;
            this.type = type;
        }

        public Class getType() {
            return type;
        }

        public String toString() {
            return column.toString();
        }

        /**
         * The listener list is created on the first registration.
         */
        public void addColumnListener(ColumnListener<R, V> columnListener) {
            if (listeners == null) {
                listeners = new ArrayList<ColumnListener<R, V>>();
            }

            listeners.add(columnListener);
        }
    }

    /**
     * Column that reads one column of a source frame, optionally shown under a different key.
     */
    public static class DataFrameColumn<R, C, V> implements Column<R, V> {
        private final DataFrame<R, C, V> dataFrame;
        private final C sourceColumn;
        private final C column;

        public DataFrameColumn(DataFrame<R, C, V> dataFrame, C column) {
            // Uses the same key for reading and for display.
            this(dataFrame, column, column);
        }

        /**
         * sourceColumn selects the data in the frame, and column is used only by toString;
         * example: sourceColumn "price" with column "Price (EUR)" reads the price values but
         * prints as the second key.
         */
        public DataFrameColumn(DataFrame<R, C, V> dataFrame, C sourceColumn, C column) {
            this.dataFrame = dataFrame;
            this.sourceColumn = sourceColumn;
            this.column = column;
        }

        @Override
        public Class getType() {
            // The type is looked up in the source on each call, not captured at construction.
            return dataFrame.getColumnClass(sourceColumn);
        }

        @Override
        public V getValue(R row) {
            return dataFrame.getValueAt(row, sourceColumn);
        }

        @Override
        public void addColumnListener(ColumnListener<R, V> columnListener) {

        }

        @Override
        public String toString() {
            return column.toString();
        }
    }

    /**
     * Base for columns that raise their own change events through notifyColumnChanged.
     */
    public abstract static class AbstractColumn<R, V> implements Column<R, V> {
        /**
         * Copy-on-write list, so a listener added while an event is being delivered does not
         * disturb the running loop.
         */
        private final List<ColumnListener<R, V>> listeners = new CopyOnWriteArrayList<ColumnListener<R, V>>();

        public void addColumnListener(ColumnListener<R, V> listener) {
            listeners.add(listener);
        }

        /**
         * Delivers the event to each listener in registration order on the calling thread.
         */
        protected void notifyColumnChanged(ColumnEvent<R, V> event) {
            for (ColumnListener<R, V> listener : listeners) {
                listener.columnChanged(event);
            }
        }
    }
}
