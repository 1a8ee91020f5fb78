/*
 * Numeric view over any data frame. It keeps the wrapped frame's rows and only those columns whose
 * declared class is numeric. A value passes through only when it is a Number instance; otherwise
 * it reads as null, or as NaN through getDouble. Writes are forwarded when the wrapped frame is
 * mutable. Row and column vectors for the Matrix interface are backed by this frame.
 */
package com.daltevex.molap.dataframe;

import com.daltevex.molap.dataframe.matrix.Matrix;
import com.daltevex.molap.dataframe.matrix.vector.ColumnVector;
import com.daltevex.molap.dataframe.matrix.vector.RowVector;
import com.daltevex.molap.dataframe.matrix.vector.Vector;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;

import java.util.ArrayList;
import java.util.List;

public class NumberDataFrame<R, C> extends AbstractMutableDataFrame<R, C, Number> implements Matrix<R, C> {

    private DataFrame<R, C, ?> dataFrame;

    private UniqueIndex<C> columnIndex = null;

    public NumberDataFrame(DataFrame<R, C, ?> dataFrame) {
        this.dataFrame = dataFrame;
    }

    @Override
    public void setValueAt(R row, C column, Number value) {
        // When the wrapped frame is not a MutableDataFrame, the write is ignored.
        if (dataFrame instanceof MutableDataFrame) {
            ((MutableDataFrame)dataFrame).setValueAt(row, column, value);
        }
    }

    @Override
    public Class getRowClass(R r) {
        return Number.class;
    }

    @Override
    public Class getColumnClass(C c) {
        return Number.class;
    }

    public boolean isAssignableFrom(Class expected, Class actual) {
        // Only identity or a direct superclass counts. Integer.class and Number.class itself pass,
        // while Object.class and a null class fail.
        return actual == null ? false : (expected == actual || expected == actual.getSuperclass());
    }

    public boolean isNumericType(Class type) {
        // Besides Number and its direct subclasses, the primitive int, long, short, float and
        // double types are accepted.
        return type != null && (isAssignableFrom(Number.class, type) || type == Double.TYPE || type == Integer.TYPE || type == Float.TYPE || type == Short.TYPE || type == Long.TYPE);
    }


    @Override
    public Number getValueAt(R r, C c) {
        // The check is on the actual value, so a non-Number value, or a missing one, reads as
        // null.
        Object v = dataFrame.getValueAt(r, c);
        if (v instanceof Number) {
            return (Number)v;
        }
        return null;
    }

    @Override
    public Series<C, ?> getRow(R r) {
        // TODO: implement
        return null;
    }

    @Override
    public boolean isAvailable(R row, C column) {
        // A cell is available only when it holds a Number.
        return getValueAt(row, column) != null;
    }

    @Override
    public double getDouble(R row, C column) {
        Object v = dataFrame.getValueAt(row, column);
        if (v instanceof Number) {
            return ((Number)v).doubleValue();
        }
        // NaN marks a cell that is missing or not numeric.
        return Double.NaN;
    }

    @Override
    public Vector<C> getRowVector(R row) {
        return new RowVector<>(this, row);
    }

    @Override
    public Vector<R> getColumnVector(C column) {
        return new ColumnVector<>(this, column);
    }

    @Override
    public UniqueIndex<R> getRowIndex() {
        return dataFrame.getRowIndex();
    }

    @Override
    public UniqueIndex<C> getColumnIndex() {
        // Built once on first call and kept for the life of this object. A JSON column inferred as
        // Double is kept here, while a mixed Object column is dropped.
        if (columnIndex == null) {
            // Keep only the numeric columns of the underlying data frame
            List<C> columns = new ArrayList<C>();
            for (C c : dataFrame.columns()) {
                if (isNumericType(dataFrame.getColumnClass(c))) {
                    columns.add(c);
                }
            }
            columnIndex = new DefaultUniqueIndex<C>(columns);
        }
        return columnIndex;
    }

    @Override
    public DataFrame join(Series series, C[] cs) {
        return null;
    }
}
