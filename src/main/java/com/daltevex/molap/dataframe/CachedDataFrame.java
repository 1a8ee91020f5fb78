/*
 * Snapshots another frame. Its row and column keys are copied into new indexes. Each column's
 * values are copied into an array-backed series, stored at that column's address. Reads then use
 * only these arrays, and no listener is registered on the source.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.AbstractSeries;
import com.daltevex.molap.series.IndexedSeries;
import com.daltevex.molap.series.Series;

/**
 * Data frame that copies every value into memory.
 */
public class CachedDataFrame<R, C, V> extends AbstractDataFrame<R, C, V> {

    private UniqueIndex<R> rowIndex;
    private UniqueIndex<C> columnIndex;
    private Series<R, V>[] columns;

    public CachedDataFrame(DataFrame<R, C, V> dataFrame) {
        // The row index is built before the columns, since each column copy is filled by row
        // address.
        rowIndex = new DefaultUniqueIndex<R>(dataFrame.getRowIndex().keys(), true);
        columnIndex = new DefaultUniqueIndex<C>(dataFrame.getColumnIndex().keys(), true);

        columns = new Series[columnIndex.getSize()];
        for (C column : columnIndex.keys()) {
            int i = columnIndex.getAddress(column);
            columns[i] = new CachedSeries(dataFrame.getColumn(column));
        }
    }

    @Override
    public Class getRowClass(R r) {
        return Object.class;
    }

    @Override
    public Class getColumnClass(C c) {
        // The class is the source column's type, recorded at copy time; c must be a known column,
        // because its address indexes the array directly.
        return columns[columnIndex.getAddress(c)].getType();
    }

    @Override
    public V getValueAt(R r, C c) {
        return columns[columnIndex.getAddress(c)].get(r);
    }

    @Override
    public Series<C, ?> getRow(R r) {
        return null;
    }

    @Override
    public Series<R, V> getColumn(C c) {
        // Unlike getValueAt, an unknown column gives null here instead of indexing the array with
        // a negative address.
        final int address = columnIndex.getAddress(c);
        return address >= 0 ? columns[address] : null;
    }

    @Override
    public UniqueIndex<R> getRowIndex() {
        return rowIndex;
    }

    @Override
    public UniqueIndex<C> getColumnIndex() {
        return columnIndex;
    }

    @Override
    public DataFrame join(Series series, C[] cs) {
        return null;
    }

    private class CachedSeries extends AbstractSeries<R, V> {
        private final Object name;

        private final Class type;

        private final V[] values;

        public CachedSeries(Series<R, V> values) {
            // The copy keeps the source column's name and type.
            name = values.getName();
            type = values.getType();
            // Each value lands at its row's address, so the array follows the row index order
            // rather than the source's iteration order.
            this.values = (V[]) new Object[values.size()];
            for (R r : getRowIndex().keys()) {
                this.values[getRowIndex().getAddress(r)] = values.get(r);
            }
        }

        public CachedSeries(V[] values) {
            name = null;
            this.values = values;
            // The class comes from the array's component type; e.g. a Double[] gives Double.class,
            // while an Object[] gives Object.class.
            type = values.getClass().getComponentType();
        }

        public CachedSeries(Object name, V[] values) {
            this.name = name;
            this.values = values;
            type = values.getClass().getComponentType();
        }

        @Override
        public Object getName() {
            return name;
        }

        @Override
        public Class getType() {
            return type;
        }

        @Override
        public V get(R key) {
            // Keys resolve through getRowIndex, the same lookup used when the values were filled,
            // so the positions agree.
            return values[getAddress(key)];
        }

        @Override
        public R getKey(int i) {
            return getRowIndex().getKey(i);
        }

        @Override
        public int size() {
            return getRowIndex().getSize();
        }

        @Override
        public int getAddress(R key) {
            return getRowIndex().getAddress(key);
        }

        @Override
        public Iterable<R> keys() {
            return getRowIndex().keys();
        }

        @Override
        public <L> Series<L, V> reindex(L... keys) {
            return null;
        }

        @Override
        public Series<R, V> head(int count) {
            return reindex(CachedDataFrame.this.getRowIndex().head(count));
        }

        @Override
        public Series<R, V>  tail(int count) {
            return reindex(CachedDataFrame.this.getRowIndex().tail(count));
        }

        /**
         * The new series pairs this series' name and value array with the given index, so that
         * index's addresses must fall within the array.
         */
        public <K> Series<K, V> reindex(UniqueIndex<K> index) {
            return new IndexedSeries<K, V>(getName(), values, index);
        }
    }
}
