/*
 * A view that keeps the wrapped frame's own keys and values but can replace its row and column
 * indices through a ReMappedRecipe, which lets it filter or reorder rows and columns by key. With
 * no recipe, the wrapped frame's indices are used directly. Recipe indices are built lazily and
 * cleared by invalidate when the wrapped frame is swapped, the recipe changes or the wrapped frame
 * reports a change. Each of these then calls scheduleUpdate, which notifies listeners.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;

public class ReMappedDataFrame<R, C, V> extends AbstractMutableDataFrame<R, C, V> implements MutableDataFrame<R, C, V> {
    private UniqueIndex<R> rowIndex;
    private UniqueIndex<C> columnIndex;

    protected DataFrame<R, C, V> dataFrame;
    private ReMappedRecipe<R, C> recipe;

    public ReMappedDataFrame(DataFrame<R, C, V> dataFrame, ReMappedRecipe<R, C> recipe) {
        this.dataFrame = dataFrame;
        this.recipe = recipe;

        // The frame may be null here and supplied later through setDataFrame.
        if (dataFrame != null) {
            dataFrame.addWeakDataFrameListener(dataFrameListener);
        }
    }

    public void setDataFrame(DataFrame<R, C, V> dataFrame) {
        if (this.dataFrame != dataFrame) {
            if (this.dataFrame != null) {
                // The listener is detached from the old frame before being attached to the new
                // one, so only the current frame drives updates.
                this.dataFrame.removeDataFrameListener(dataFrameListener);
            }
            this.dataFrame = dataFrame;
            if (this.dataFrame != null) {
                this.dataFrame.addWeakDataFrameListener(dataFrameListener);
            }
            invalidate();
            scheduleUpdate();
        }
    }

    public void setRecipe(ReMappedRecipe<R, C> recipe) {
        if (this.recipe != recipe) {
            this.recipe = recipe;
            invalidate();
            scheduleUpdate();
        }
    }

    protected void originalDataFrameChanged() {
        invalidate();
        scheduleUpdate();
    }

    protected void invalidate() {
        rowIndex = null;
        columnIndex = null;
    }

    /**
     * By default listeners are notified at once; a subclass can override this hook to defer
     * notification.
     */
    protected void scheduleUpdate() {
        updateImmediatelly();
    }

    protected void updateImmediatelly() {
        notifyDataFrameChanged(new DataFrameEvent<R, C>(null, null, true));
    }

    @Override
    public Class getRowClass(R row) {
        // Keys are passed straight to the wrapped frame, unlike ReIndexedDataFrame, which
        // translates addresses. Recipe indices must therefore contain keys of the wrapped frame,
        // as MultipageDataFrame's recipe does.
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
    public void setValueAt(R row, C column, V value) {
        if (dataFrame instanceof MutableDataFrame) {
            ((MutableDataFrame<R, C, V>) dataFrame).setValueAt(row, column, value);
        }
    }

    public DataFrame<R, C, V> getOriginalDataFrame() {
        return dataFrame;
    }

    @Override
    public Series<C, ?> getRow(R row) {
        return null;
    }

    @Override
    public DataFrame join(Series series, C[] columns) {
        throw new IllegalStateException("Not implemented");
    }

    @Override
    public UniqueIndex<R> getRowIndex() {
        // Without a recipe, the wrapped frame's index is returned on every call and nothing is
        // cached.
        if (recipe != null) {
            if (rowIndex == null) {
                rowIndex = recipe.buildRowIndex();
            }
            return rowIndex;
        } else {
            return  dataFrame.getRowIndex();
        }
    }

    @Override
    public UniqueIndex<C> getColumnIndex() {
        if (recipe != null) {
            if (columnIndex == null) {
                columnIndex = recipe.buildColumnIndex();
            }
            return columnIndex;
        } else {
            return dataFrame.getColumnIndex();
        }
    }


    public interface ReMappedRecipe<R, C> {
        public UniqueIndex<R> buildRowIndex();

        public UniqueIndex<C> buildColumnIndex();
    }


    /**
     * Forwards every event from the wrapped frame to originalDataFrameChanged.
     */
    private final DataFrameListener<R, C> dataFrameListener = new DataFrameListener<R, C>() {
        @Override
        public void dataFrameChanged(DataFrameEvent<R, C> event) {
            originalDataFrameChanged();
        }
    };


}
