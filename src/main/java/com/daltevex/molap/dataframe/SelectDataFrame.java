/*
 * Presents a view of another frame whose row and column keys are translated through two recipes.
 * Each recipe builds the view's index from the source index and maps view keys back to source
 * keys, so reads and writes reach the source under its own keys. Built indexes are cached and
 * dropped whenever a recipe is swapped or the source reports a change, and this frame then
 * notifies its own listeners. A null recipe leaves that axis identical to the source, with keys
 * cast straight across.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.AbstractSeries;
import com.daltevex.molap.series.MutableSeries;
import com.daltevex.molap.series.Series;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectDataFrame<R, C, V, X, Y> extends AbstractMutableDataFrame<R, C, V> implements MutableDataFrame<R, C, V> {

    /**
     * Cached view indexes; null means not yet built or invalidated, and the getters rebuild them
     * on demand.
     */
    private UniqueIndex<C> columnIndex;

    private UniqueIndex<R> rowIndex;

    protected final DataFrame<X, Y, V> dataFrame;

    private IndexRecipe<X, R> rowRecipe;

    private IndexRecipe<Y, C> columnRecipe;

    public SelectDataFrame(final DataFrame<X, Y, V> dataFrame, final IndexRecipe<X, R> rowRecipe, final IndexRecipe<Y, C> columnRecipe) {
        this.dataFrame = dataFrame;
        this.rowRecipe = rowRecipe;
        this.columnRecipe = columnRecipe;
        // The listener field is already set here, because instance field initializers run before
        // the constructor body wherever they appear in the class.
        dataFrame.addWeakDataFrameListener(dataFrameListener);
    }

    /**
     * Recipes are compared by identity, not equals: only an axis whose recipe object changed has
     * its cached index cleared, and a single event is fired if either axis changed.
     */
    protected void setRecipes(IndexRecipe<X, R> rowRecipe, IndexRecipe<Y, C> columnRecipe) {
        boolean notify = false;
        if (this.rowRecipe != rowRecipe) {
            this.rowRecipe = rowRecipe;
            this.rowIndex = null;
            notify = true;
        }
        if (this.columnRecipe != columnRecipe) {
            this.columnRecipe = columnRecipe;
            this.columnIndex = null;
            notify = true;
        }
        if (notify) {
            notifyDataFrameChanged(new DataFrameEvent(null, null, true));
        }
    }

    /**
     * Runs on every source change: both caches are dropped because the change may alter which
     * selected keys exist, and then the change is passed on.
     */
    protected void dataFrameChanged() {
        this.rowIndex = null;
        this.columnIndex = null;
        notifyDataFrameChanged(new DataFrameEvent(null, null, false));
    }

    /**
     * Identity recipe: keys pass unchanged in both directions and the source index object itself
     * is reused.
     */
    public static class OriginalRecipe<E> implements IndexRecipe<E, E> {

        @Override
        public E backward(final E entry) {
            return entry;
        }

        @Override
        public E forward(final E entry) {
            return entry;
        }

        @Override
        public UniqueIndex<E> buildIndex(final UniqueIndex<E> originalIndex) {
            return originalIndex;
        }

    }

    /**
     * Selects source keys by position and renames them, so select[i] is exposed as as[i]; the two
     * arrays are paired index by index, and as must be at least as long as select.
     */
    public static class SelectRecipe<O, E> implements IndexRecipe<O, E> {

        /**
         * Both flags are false as constructed, so source keys that are absent are silently dropped
         * from the built index rather than kept or rejected.
         */
        private boolean includeMissing = false;

        private boolean checkMissing = false;

        private O[] select;

        private E[] as;

        private Map<O, E> forward;

        private Map<E, O> backward;

        public SelectRecipe(final O[] select, final E[] as) {
            this.select = select;
            this.as = as;
        }

        @Override
        public O backward(final E entry) {
            return getBackward().get(entry);
        }

        @Override
        public E forward(final O entry) {
            return getForward().get(entry);
        }

        /**
         * Built on first use and then reused; if as holds a key twice, the later pair overwrites
         * the earlier, so backward resolves to the last matching select entry.
         */
        public Map<E, O> getBackward() {
            if (backward == null) {
                backward = new HashMap<E, O>();
                for (int i = 0; i < select.length; i++) {
                    final O o = select[i];
                    final E e = as[i];
                    backward.put(e, o);
                }
            }
            return backward;
        }

        /**
         * Same lazy construction as getBackward; a key repeated in select maps to the as entry of
         * its last occurrence.
         */
        public Map<O, E> getForward() {
            if (forward == null) {
                forward = new HashMap<O, E>();
                for (int i = 0; i < select.length; i++) {
                    final O o = select[i];
                    final E e = as[i];
                    forward.put(o, e);
                }
            }

            return forward;
        }

        /**
         * Walks select in order, so the view follows the selection's order rather than the
         * source's. Example: select [a, b, c] as [x, y, z] over a source holding a and c gives the
         * index [x, z]; with checkMissing the missing b throws instead, and with includeMissing
         * alone y is kept too.
         */
        @Override
        public UniqueIndex<E> buildIndex(final UniqueIndex<O> originalIndex) {
            final List<E> keys = new ArrayList<E>();
            for (int i = 0; i < select.length; i++) {
                final O o = select[i];

                if (checkMissing && !originalIndex.contains(o)) {
                    throw new IllegalStateException("Missing key " + o);
                }

                if (includeMissing || originalIndex.contains(o)) {
                    final E e = as[i];
                    keys.add(e);
                }
            }
            return new DefaultUniqueIndex<E>(keys);
        }

    }

    /**
     * Maps source keys (O) to view keys (E): forward and backward translate single keys, and
     * buildIndex derives the view's index from the source's.
     */
    public static interface IndexRecipe<O, E> {

        O backward(final E entry);

        E forward(final O entry);

        UniqueIndex<E> buildIndex(final UniqueIndex<O> originalIndex);

    }

    @Override
    public UniqueIndex<R> getRowIndex() {
        // With no recipe the source index is returned without caching, so it always reflects the
        // source directly.
        if (rowRecipe == null) {
            return (UniqueIndex<R>) dataFrame.getRowIndex();
        } else {
            if (rowIndex == null) {
                rowIndex = rowRecipe.buildIndex(dataFrame.getRowIndex());
            }
            return rowIndex;
        }
    }

    @Override
    public UniqueIndex<C> getColumnIndex() {
        if (columnRecipe == null) {
            return (UniqueIndex<C>) dataFrame.getColumnIndex();
        } else {
            if (columnIndex == null) {
                columnIndex = columnRecipe.buildIndex(dataFrame.getColumnIndex());
            }
            assert columnIndex != null;
            return columnIndex;
        }
    }

    @Override
    public Class getRowClass(R row) {
        final X key = sourceRow(row);
        return dataFrame.getRowClass(key);
    }

    /**
     * Inverse translation used by every read and write; a key unknown to a SelectRecipe comes back
     * as null.
     */
    private X sourceRow(final R row) {
        return rowRecipe == null ? (X) row : rowRecipe.backward(row);
    }

    private Y sourceColumn(final C column) {
        return columnRecipe == null ? (Y) column : columnRecipe.backward(column);
    }

    @Override
    public Class getColumnClass(C column) {
        return dataFrame.getColumnClass(sourceColumn(column));
    }

    @Override
    public V getValueAt(final R row, final C column) {
        // Translates both keys through the recipes; a null recipe passes its key through.
        return dataFrame.getValueAt(sourceRow(row), sourceColumn(column));
    }

    @Override
    public void setValueAt(final R row, final C column, final V value) {
        // Writes pass through only when the source is mutable; otherwise the call does nothing and
        // raises no error.
        if (this.dataFrame instanceof MutableDataFrame) {
            int r = getRowIndex().getAddress(row);
            int c = getColumnIndex().getAddress(column);
            // A negative address means the key is not in the view, so writes for keys outside the
            // selection never reach the source.
            if (r >= 0 && c >= 0) {
                ((MutableDataFrame) this.dataFrame).setValueAt(sourceRow(row), sourceColumn(column), value);
            }
        }
    }

    @Override
    public Series<C, ?> getRow(final R row) {
        return null;
    }

    /**
     * Returns a new series on each call; its values follow later source changes, but which source
     * column it reads is fixed when it is created.
     */
    @Override
    public Series<R, V> getColumn(C column) {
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
        return getRowIndex().getKey(index);
    }

    @Override
    public C getColumnKey(int index) {
        return getColumnIndex().getKey(index);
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

    /**
     * Column view over the selected rows: keys, size and addresses come from the enclosing frame,
     * and values come from the source column read through the row recipe.
     */
    private class ColumnSeries2 extends AbstractSeries<R, V> implements MutableSeries<R, V> {

        private final C column;

        private final Series<X, V> s;

        private ColumnSeries2(final C column) {
            assert column != null;
            this.column = column;

            // A column outside the view gets no source series, so every get then returns null and
            // getType returns null.
            if (getColumnIndex().contains(column)) {
                this.s = dataFrame.getColumn(sourceColumn(column));
            } else {
                this.s = null;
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
        public V get(final R key) {
            // Rows outside the view return null even if the source holds them, so the series never
            // exposes unselected rows.
            if (s != null && getRowIndex().contains(key)) {
                return s.get(sourceRow(key));
            } else {
                return null;
            }
        }

        @Override
        public void set(final R key, final V value) {
            throw new UnsupportedOperationException();
        }

        @Override
        public R getKey(int i) {
            return getRowKey(i);
        }

        @Override
        public int size() {
            return getRowCount();
        }

        @Override
        public int getAddress(final R key) {
            return getRowAddress(key);
        }

        @Override
        public Iterable<R> keys() {
            return SelectDataFrame.this.rows();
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
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!super.equals(o)) {
                return false;
            }

            final ColumnSeries2 that = (ColumnSeries2) o;

            if (!column.equals(that.column)) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + (column.hashCode());
            return result;
        }

    }

    /**
     * Passes any source change, whatever the event holds, to dataFrameChanged; it is kept in a
     * field so this frame holds a reference to the listener it registers.
     */
    private final DataFrameListener<X, Y> dataFrameListener = new DataFrameListener<X, Y>() {

        @Override
        public void dataFrameChanged(final DataFrameEvent<X, Y> event) {
            SelectDataFrame.this.dataFrameChanged();
        }
    };

}
