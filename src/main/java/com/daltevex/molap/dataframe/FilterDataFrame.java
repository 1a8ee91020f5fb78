/*
 * Builds a row-filtered view of a source frame: a row appears only if the filter does not mark it
 * as filtered. Columns, values and row series are read straight from the source. getRowIndex
 * builds the list of visible rows lazily and caches it. The source listener and the filter
 * listener both drop that cache and fire a change event, so rows, counts, keys and addresses
 * recompute on next use. While the filter is inactive or disabled, the source row index is used
 * unchanged.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.filter.AbstractFilter;
import com.daltevex.filter.Filter;
import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;
import com.daltevex.filter.MutableFilter;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A filtered data frame. This is based on the rows, the column index is just relayed.
 */
public class FilterDataFrame<R, C, V> extends AbstractDataFrame<R, C, V> {
    private final DataFrame<R, C, V> dataFrame;
    private final Filter<R> filter;
    /**
     * Cached visible rows; null means rebuild on the next getRowIndex call.
     */
    private UniqueIndex<R> rowIndex;

    /**
     * Source changes can add or remove rows, so the cache is dropped and an event with no row or
     * column lists is fired, with true as its last argument, unlike the filter listener.
     */
    private final DataFrameListener<R, C> dataFrameListener = new DataFrameListener<R, C>() {
        @Override
        public void dataFrameChanged(DataFrameEvent<R, C> event) {
            rowIndex = null;
            notifyDataFrameChanged(new DataFrameEvent<R, C>(null, null, true));
        }
    };

    private final FilterListener<R> filterListener = new FilterListener<R>() {
        public void filterChanged(FilterEvent<R> event) {
            rowIndex = null;
            notifyDataFrameChanged(new DataFrameEvent<R, C>(null, null, false));
        }
    };

    /**
     * Wraps the condition in a DataFrameFilter, which is always active and judges each row against
     * the source frame.
     */
    public FilterDataFrame(DataFrame<R, C, V> dataFrame, Condition<R, C, V> condition) {
        this.dataFrame = dataFrame;
        this.filter = new DataFrameFilter(condition);

        dataFrame.addWeakDataFrameListener(dataFrameListener);
        filter.addWeakFilterListener(filterListener);
    }

    public FilterDataFrame(DataFrame<R, C, V> dataFrame, MutableFilter<R> filter) {
        this.dataFrame = dataFrame;
        this.filter = filter;

        dataFrame.addWeakDataFrameListener(dataFrameListener);
        filter.addWeakFilterListener(filterListener);
    }

    @Override
    public UniqueIndex<R> getRowIndex() {
        // Both checks must pass; otherwise the source index is returned and the cached index is
        // left untouched.
        if (filter.isActive() && filter.isEnabled()) {
            if (rowIndex == null) {
                // Scans every source row in source order, so visible rows keep their relative
                // order. Example: source rows a, b, c with b filtered give index a, c, where c now
                // has address 1.
                List<R> rows = new ArrayList<R>();
                for (R row : dataFrame.rows()) {
                    if (!filter.isFiltered(row)) {
                        rows.add(row);
                    }
                }

                rowIndex = new DefaultUniqueIndex<R>((R[]) rows.toArray());
            }

            return rowIndex;
        } else {
            return dataFrame.getRowIndex();
        }
    }

    @Override
    public UniqueIndex<C> getColumnIndex() {
        return dataFrame.getColumnIndex();
    }

    @Override
    public Class getRowClass(R row) {
        return dataFrame.getRowClass(row);
    }

    @Override
    public Class getColumnClass(C column) {
        return dataFrame.getColumnClass(column);
    }

    @Override
    public V getValueAt(R row, C column) {
        return dataFrame.getValueAt(row, column);
    }

    @Override
    public Series<C, ?> getRow(R row) {
        return dataFrame.getRow(row);
    }

    @Override
    public Iterable<R> rows() {
        return getRowIndex().keys();
    }

    @Override
    public Iterable<C> columns() {
        return dataFrame.columns();
    }

    @Override
    public R getRowKey(int index) {
        return (R) getRowIndex().getKey(index);
    }

    @Override
    public C getColumnKey(int index) {
        return dataFrame.getColumnKey(index);
    }

    @Override
    public int getRowAddress(R row) {
        return getRowIndex().getAddress(row);
    }

    @Override
    public int getColumnAddress(C column) {
        return dataFrame.getColumnAddress(column);
    }

    @Override
    public int getRowCount() {
        // Counts only visible rows while the filter applies.
        return getRowIndex().getSize();
    }

    @Override
    public int getColumnCount() {
        return dataFrame.getColumnCount();
    }

    @Override
    public DataFrame join(Series series, C[] columns) {
        return null;
    }

    /**
     * Returns true for a row that must be hidden.
     */
    public interface Condition<R, C, V> {
        boolean isFiltered(DataFrame<R, C, V> dataFrame, R row);
    }

    public class DataFrameFilter extends AbstractFilter<R> {
        private final Condition<R, C, V> condition;

        public DataFrameFilter(Condition<R, C, V> condition) {
            this.condition = condition;
        }

        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public boolean isFiltered(R element) {
            return condition.isFiltered(dataFrame, element);
        }

        /**
         * The extra argument is ignored.
         */
        public boolean isFiltered(R element, Object locksmith) {
            return isFiltered(element);
        }

        /**
         * Number of hidden rows, taken as the source count minus the visible count; example: 10
         * source rows with 7 visible gives 3.
         */
        public int getFilteredCount() {
            return dataFrame.getRowCount() - FilterDataFrame.this.getRowCount();
        }

        /**
         * Iterates all source rows, hidden ones included.
         */
        public Iterator<R> iterator() {
            return dataFrame.rows().iterator();
        }
    }

}
