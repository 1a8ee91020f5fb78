/*
 * Keeps only the rows the selection marks, in the source's row order, while columns, values and
 * classes are delegated unchanged. The filtered row index is cached and dropped whenever the
 * selection or the source changes; listeners of this frame are then notified, and the next index
 * access rebuilds it.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * DataFrame that limits the rows to those selected by a selection.
 */
public class SelectionDataFrame<R, C, V> extends AbstractDataFrame<R, C, V> {

    private final AbstractDataFrame<R, C, V> dataFrame;

    private final MutableSelection<R> filter;

    /**
     * Null until first needed or after an invalidation; every row-related method goes through
     * getRowIndex, so none of them reads a stale list.
     */
    private UniqueIndex<R> rowIndex;

    public SelectionDataFrame(final AbstractDataFrame<R, C, V> dataFrame, final MutableSelection<R> filter) {
        this.dataFrame = dataFrame;
        this.filter = filter;
        dataFrame.addWeakDataFrameListener(dataFrameListener);
        filter.addWeakSelectionListener(selectionListener);
    }

    @Override
    public UniqueIndex<R> getRowIndex() {
        // Each rebuild scans every source row and asks the selection about each one, so its cost
        // grows with the source's size, not the selection's.
        if (rowIndex == null) {
            List<R> rows = new ArrayList<R>();
            for (R row : dataFrame.rows()) {
                if (filter.isSelected(row)) {
                    rows.add(row);
                }
            }
            rowIndex = new DefaultUniqueIndex<R>((R[]) rows.toArray());
        }
        return rowIndex;
    }

    @Override
    public UniqueIndex<C> getColumnIndex() {
        return dataFrame.getColumnIndex();
    }

    @Override
    public Class getRowClass(R r) {
        return dataFrame.getRowClass(r);
    }

    @Override
    public Class getColumnClass(C c) {
        return dataFrame.getColumnClass(c);
    }

    /**
     * Values are read from the source without checking the selection, so a caller passing an
     * unselected row still gets its value.
     */
    @Override
    public V getValueAt(R r, C c) {
        return dataFrame.getValueAt(r, c);
    }

    @Override
    public Series<C, ?> getRow(R r) {
        return dataFrame.getRow(r);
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
        return getRowIndex().getKey(index);
    }

    /**
     * Column positions equal the source's because columns are not filtered.
     */
    @Override
    public C getColumnKey(int index) {
        return dataFrame.getColumnKey(index);
    }

    @Override
    public int getRowAddress(R r) {
        return getRowIndex().getAddress(r);
    }

    @Override
    public int getColumnAddress(C c) {
        return dataFrame.getColumnAddress(c);
    }

    @Override
    public int getRowCount() {
        return getRowIndex().getSize();
    }

    @Override
    public int getColumnCount() {
        return dataFrame.getColumnCount();
    }

    @Override
    public DataFrame join(final Series series, final C[] columns) {
        return null;
    }

    /**
     * Both listeners do the same work: they drop the cached rows so the next access filters again,
     * then tell this frame's listeners.
     */
    private final SelectionListener<R> selectionListener = new SelectionListener<R>() {
        public void selectionChanged(final SelectionEvent<R> event) {
            rowIndex = null;
            notifyDataFrameChanged(new DataFrameEvent(null, null, true));
        }
    };

    private final DataFrameListener<R, C> dataFrameListener = new DataFrameListener<R, C>() {

        @Override
        public void dataFrameChanged(final DataFrameEvent<R, C> event) {
            SelectionDataFrame.this.rowIndex = null;
            notifyDataFrameChanged(new DataFrameEvent(null, null, true));
        }
    };

}
