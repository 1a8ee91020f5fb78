/*
 * Builds a data frame from an array of series, one series per column, with a row index and a
 * column index locating the series and row for each read. The varargs constructor derives both
 * indexes from the series, while the other constructor takes them ready-made. getValueAt finds the
 * series by column address and asks it for the row key. getColumn and reindexRows return series
 * views that resolve keys back through the frame's row index, so they read live values from the
 * frame.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.MultiKey;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.AbstractSeries;
import com.daltevex.molap.series.Series;

import java.util.HashSet;
import java.util.Set;

public class IndexedDataFrame<R, V> extends AbstractDataFrame<R, Object, V> {
    private final UniqueIndex<Object> columnIndex;
    private final UniqueIndex<R> rowIndex;
    /**
     * series[i] holds the column whose address in columnIndex is i.
     */
    private final Series<R, V>[] series;

    public IndexedDataFrame(Series<R, V>... series) {
        this.series = series;

        // Union of the row keys of all series; a key present in several series counts once, and
        // the order comes from HashSet iteration, not from the series.
        Set<R> rows = new HashSet<R>();
        for (Series<R, V> s : series) {
            for (R r : s.keys()) {
                rows.add(r);
            }
        }

        // The column key is the series name, or its position as an Integer when unnamed; example:
        // a series named "a" followed by an unnamed one gives columns "a" and 1.
        Object[] columns = new Object[series.length];
        for (int i = 0; i < series.length; i++) {
            Series<R, V> s = series[i];
            if (s.getName() != null) {
                columns[i] = s.getName();
            } else {
                columns[i] = i;
            }
        }

        R[] array = (R[]) rows.toArray();
        rowIndex = new DefaultUniqueIndex<R>(array);
        columnIndex = new DefaultUniqueIndex<Object>(columns);
    }

    /**
     * Stored as given; series must be ordered by the column addresses of columnIndex.
     */
    public IndexedDataFrame(UniqueIndex<R> rowIndex, UniqueIndex columnIndex, Series<R, V>[] series) {
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
        this.series = series;
    }

    @Override
    public UniqueIndex<Object> getColumnIndex() {
        return columnIndex;
    }

    @Override
    public UniqueIndex<R> getRowIndex() {
        return rowIndex;
    }

    @Override
    public Class getRowClass(R row) {
        return null;
    }

    @Override
    public Class getColumnClass(Object column) {
        // An unknown column is an error here, while getValueAt returns null for it.
        int address = columnIndex.getAddress(column);
        if (address >= 0) {
            return series[address].getType();
        } else {
            throw new IllegalArgumentException("Column not found " + column);
        }
    }

    @Override
    public V getValueAt(R row, Object column) {
        int address = columnIndex.getAddress(column);
        if (address >= 0) {
            return series[address].get(row);
        }

        return null;
    }

    @Override
    public Iterable<R> rows() {
        return rowIndex.keys();
    }

    @Override
    public Iterable<Object> columns() {
        return columnIndex.keys();
    }

    @Override
    public R getRowKey(int index) {
        return (R) rowIndex.getKey(index);
    }

    @Override
    public Object getColumnKey(int index) {
        return columnIndex.getKey(index);
    }

    @Override
    public int getRowAddress(R row) {
        return rowIndex.getAddress(row);
    }

    @Override
    public int getColumnAddress(Object column) {
        return columnIndex.getAddress(column);
    }

    @Override
    public int getRowCount() {
        return rowIndex.getSize();
    }

    @Override
    public int getColumnCount() {
        return columnIndex.getSize();
    }

    @Override
    public Series<Object, ?> getRow(Object row) {
        return null;
    }

    @Override
    public Series<R, V> getColumn(Object column) {
        // Returns a live view over this frame's row index, not a snapshot.
        return new ColumnSeries(column, rowIndex);
    }

    /**
     * Rekeys every row by the values it holds in the given columns; the parameter holds column
     * keys even though it is named rows. Example: reindexRows("a", "b") turns a row with a=1 and
     * b=2 into MultiKey(1, 2).
     */
    @Override
    public DataFrame<MultiKey, Object, V> reindexRows(Object... rows) {
        int r = 0;
        // keys[r] is built from the row at position r of rows(), so the new index is meant to line
        // up with rowIndex position by position.
        MultiKey[] keys = new MultiKey[getRowCount()];
        for (R row : rows()) {
            Object[] values = new Object[rows.length];
            int c = 0;
            for (Object column : rows) {
                values[c++] = getValueAt(row, column);
            }

            MultiKey key = new MultiKey(values);
            keys[r++] = key;
        }

        DefaultUniqueIndex<MultiKey> index = new DefaultUniqueIndex<MultiKey>(keys);

        Series<MultiKey, V>[] series = new Series[getColumnCount()];
        int c = 0;
        for (Object column : columns()) {
            // Each new column reads through the new index and then through rowIndex at the same
            // address, so no values are copied.
            series[c++] = new ColumnSeries2<MultiKey>(column, index);
        }

        // The column index is shared with this frame.
        return new IndexedDataFrame<MultiKey, V>(index, columnIndex, series);
    }

    @Override
    public DataFrame join(Series series, Object[] columns) {
        return null;
    }

    /**
     * View of one column keyed by this frame's row keys.
     */
    public class ColumnSeries extends AbstractSeries<R, V> {
        private Object column;
        private UniqueIndex index;

        private ColumnSeries(Object column, UniqueIndex index) {
            assert column != null;
            this.column = column;
            this.index = index;
        }

        @Override
        public Object getName() {
            return column;
        }

        @Override
        public Class getType() {
            return getColumnClass(column);
        }

        @Override
        public V get(R key) {
            // Resolves the key to an address in the view's index, then reads the row stored at
            // that address of rowIndex; getColumn passes rowIndex itself, so both lookups use the
            // same index.
            int address = index.getAddress(key);
            if (address >= 0) {
                return getValueAt((R) rowIndex.getKey(address), column);
            }

            return null;
        }

        /**
         * Positions and addresses come from the frame's row index rather than from index.
         */
        @Override
        public R getKey(int i) {
            return getRowKey(i);
        }

        @Override
        public int size() {
            return index.getSize();
        }

        @Override
        public int getAddress(R key) {
            return getRowAddress(key);
        }


        @Override
        public Iterable<R> keys() {
            return index.keys();
        }

        @Override
        public <L> Series<L, V> reindex(L... keys) {
            return null;
        }

        @Override
        public Series<R, V> head(int count) {
            return null;
        }

        @Override
        public Series<R, V> tail(int count) {
            return null;
        }

    }

    /**
     * View of one column keyed by K, such as the MultiKey built in reindexRows, reading through
     * the address shared between index and rowIndex.
     */
    public class ColumnSeries2<K> extends AbstractSeries<K, V> {
        private Object column;
        private UniqueIndex index;

        private ColumnSeries2(Object column, UniqueIndex index) {
            assert column != null;
            this.column = column;
            this.index = index;
        }

        @Override
        public Object getName() {
            return column;
        }

        @Override
        public Class getType() {
            return getColumnClass(column);
        }

        @Override
        public V get(K key) {
            // An unknown key gives null rather than an exception.
            int address = index.getAddress(key);
            if (address >= 0) {
                return getValueAt((R) rowIndex.getKey(address), column);
            }

            return null;
        }

        @Override
        public K getKey(int i) {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public int size() {
            return index.getSize();
        }

        @Override
        public int getAddress(K key) {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public Iterable<K> keys() {
            return index.keys();
        }

        @Override
        public <L> Series<L, V> reindex(L... keys) {
            return null;
        }

        @Override
        public Series<K, V> head(int count) {
            return null;
        }

        @Override
        public Series<K, V> tail(int count) {
            return null;
        }
    }
}
