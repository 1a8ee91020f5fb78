/*
 * A view whose row and column indices come from a ReIndexRecipe and are built lazily. A key of
 * this view is turned into an address in its own index, and that address is used as a position in
 * the wrapped frame to find the wrapped key. The recipe's index order must therefore line up with
 * the wrapped frame's row and column positions. A change in the wrapped frame, or a new recipe,
 * drops both indices and notifies this frame's listeners.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.AbstractSeries;
import com.daltevex.molap.series.MutableSeries;
import com.daltevex.molap.series.Series;

/**
 * This class index data frame.
 * Row and column indices are computed way which is it similar to stream, filters and transformations except that
 * indices are computed once and the rows and columns are recomputed / rearranged only once needed.
 *
 */

public class ReIndexedDataFrame<R, C, V, X, Y> extends AbstractMutableDataFrame<R, C, V> implements MutableDataFrame<R, C, V> {
    private UniqueIndex<C> columnIndex;
    private UniqueIndex<R> rowIndex;

    /**
     * The source frame, with its own key types X and Y; these are reached only through addresses.
     */
    protected final DataFrame<X, Y, V> dataFrame;
    private ReIndexRecipe<R, C> recipe;

    public ReIndexedDataFrame(DataFrame<X, Y, V> dataFrame, ReIndexRecipe<R, C> recipe) {
        this.dataFrame = dataFrame;
        this.recipe = recipe;

        // Field initialisers run before the constructor body, so the listener is already set here.
        // It lives in a final field, so it stays reachable for as long as this view does.
        dataFrame.addWeakDataFrameListener(dataFrameListener);

    }

    protected void setRecipe(ReIndexRecipe<R, C> recipe) {
        // The comparison is by identity, so setting the same recipe again neither rebuilds the
        // indices nor sends an event.
        if (this.recipe != recipe) {
            this.recipe = recipe;

            rowIndex = null;
            columnIndex = null;

            // Sends an event with the flag true, whereas a change in the wrapped frame sends
            // false.
            notifyDataFrameChanged(new DataFrameEvent<R, C>(null, null, true));
        }
    }

    protected void dataFrameChanged() {
        rowIndex = null;
        columnIndex = null;
        notifyDataFrameChanged(new DataFrameEvent<R, C>(null, null, false));
    }

    @Override
    public Class getRowClass(R row) {
        // Translates the key to an address and then to the wrapped frame's key at that position.
        return dataFrame.getRowClass(dataFrame.getRowKey(getRowIndex().getAddress(row)));
    }

    @Override
    public Class getColumnClass(C column) {
        return dataFrame.getColumnClass(dataFrame.getColumnKey(getColumnIndex().getAddress(column)));
    }

    @Override
    public V getValueAt(R row, C column) {
        // For example, if this index maps key "b" to address 2 and the wrapped frame's row at
        // position 2 has key 7, the value comes from wrapped row 7.
        final int r = getRowIndex().getAddress(row);
        final int c = getColumnIndex().getAddress(column);
        // A negative address is treated as a key absent from this view, and the cell reads as null
        // instead of failing.
        if (r < 0 || c < 0) {
            return null;
        }

        final X rowKey = dataFrame.getRowKey(r);
        final Y columnKey = dataFrame.getColumnKey(c);
        return dataFrame.getValueAt(rowKey, columnKey);
    }

    @Override
    public void setValueAt(R row, C column, V value) {
        // Nothing happens when the wrapped frame is read-only or either key is absent from this
        // view.
        if (dataFrame instanceof MutableDataFrame) {
            final int r = getRowIndex().getAddress(row);
            final int c = getColumnIndex().getAddress(column);
            if (r < 0 || c < 0) {
                return;
            }

            ((MutableDataFrame<X, Y, V>) dataFrame).setValueAt(dataFrame.getRowKey(r), dataFrame.getColumnKey(c), value);
        }
    }

    @Override
    public Series<C, ?> getRow(R row) {
        return null;
    }

    @Override
    public Series<R, V> getColumn(C column) {
        // A new series is created on each call.
        return new ColumnSeries2(column);

    }

    @Override
    public Iterable<R> rows() {
        return getRowIndex().keys();
    }

    @Override
    public Iterable<C> columns() {
        return getColumnIndex().keys();
    }

    @Override
    public R getRowKey(int index) {
        return (R)getRowIndex().getKey(index);
    }

    @Override
    public C getColumnKey(int index) {
        return (C)getColumnIndex().getKey(index);
    }

    @Override
    public int getRowAddress(R row) {
        return getRowIndex().getAddress(row);
    }

    @Override
    public int getColumnAddress(C column) {
        return getColumnIndex().getAddress(column);
    }

    @Override
    public int getRowCount() {
        return getRowIndex().getSize();
    }

    @Override
    public int getColumnCount() {
        return getColumnIndex().getSize();
    }

    @Override
    public DataFrame join(Series series, C[] columns) {
        throw new IllegalStateException("Not implemented");
    }

    @Override
    public UniqueIndex<R> getRowIndex() {
        if (rowIndex == null) {
            rowIndex = recipe.buildRowIndex();
        }
        return rowIndex;
    }

    @Override
    public UniqueIndex<C> getColumnIndex() {
        if (columnIndex == null) {
            columnIndex = recipe.buildColumnIndex();
        }

        // The assertion is checked only when assertions are enabled.
        assert columnIndex != null;
        return columnIndex;
    }

    /**
     * Column series that resolves its wrapped column once, when it is created, but maps each row
     * key through the current row index on every read. It is read-only even though it implements
     * MutableSeries.
     */
    private class ColumnSeries2 extends AbstractSeries<R, V> implements MutableSeries<R, V> {
        private final C column;
        private final Series<X, V> s;

        private ColumnSeries2(C column) {
            assert column != null;
            this.column = column;
            int address = getColumnIndex().getAddress(column);
            if (address >= 0) {
                // The series is null for a column key absent from this view; after that, get and
                // getType return null.
                s = (Series<X, V>) dataFrame.getColumn(dataFrame.getColumnKey(address));
            } else {
                s = null;
            }
        }

        @Override
        public Object getName() {
            return column;
        }

        @Override
        public Class getType() {
            return s != null ? s.getType() : null;
        }

        @Override
        public V get(R key) {
            int r = getRowIndex().getAddress(key);
            if (r >= 0 && s != null) {
                return s.get(dataFrame.getRowKey(r));
            }
            return null;
        }

        @Override
        public void set(R key, V value) {
            throw new UnsupportedOperationException();
        }

        @Override
        public R getKey(int i) {
            return ReIndexedDataFrame.this.getRowKey(i);
        }

        @Override
        public int size() {
            return getRowCount();
        }

        @Override
        public int getAddress(R key) {
            return getRowAddress(key);
        }

        @Override
        public Iterable<R> keys() {
            return rows();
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

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!super.equals(o)) return false;

            // Once superclass equality holds, two such series are equal only when their column
            // keys are equal; hashCode folds in the same key.
            ReIndexedDataFrame<R, C, V, X, Y>.ColumnSeries2 that = (ColumnSeries2) o;

            if (!column.equals(that.column)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + column.hashCode();
            return result;
        }
    }

    public static interface ReIndexRecipe<R, C> {
        public UniqueIndex<R> buildRowIndex();

        public UniqueIndex<C> buildColumnIndex();
    }


    /**
     * Any event from the wrapped frame, whatever its content, simply invalidates this view.
     */
    private final DataFrameListener<X, Y> dataFrameListener = new DataFrameListener<X, Y>() {
        @Override
        public void dataFrameChanged(DataFrameEvent<X, Y> event) {
            ReIndexedDataFrame.this.dataFrameChanged();
        }
    };


}
