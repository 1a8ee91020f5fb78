/*
 * A base class for numeric DataFrames whose subclasses supply only getDouble and the two indices.
 * Every cell is boxed from getDouble, and both row and column classes are Number. A cell counts as
 * available unless it is NaN. Row and column vectors are views built on this matrix, while getRow
 * and join are unsupported.
 */
package com.daltevex.molap.dataframe.matrix;

import com.daltevex.molap.dataframe.AbstractDataFrame;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.matrix.vector.ColumnVector;
import com.daltevex.molap.dataframe.matrix.vector.RowVector;
import com.daltevex.molap.dataframe.matrix.vector.Vector;
import com.daltevex.molap.series.Series;

public abstract class AbstractMatrix<R, C> extends AbstractDataFrame<R, C, Number> implements Matrix<R, C> {
    public boolean isAvailable(R row, C column) {
        // This is the default availability rule; the cache matrices override it with their stored
        // flags.
        return !Double.isNaN(getDouble(row, column));
    }

    public Number getValueAt(R r, C c) {
        return getDouble(r, c);
    }

    public Class getRowClass(R r) {
        return Number.class;
    }

    public Class getColumnClass(C c) {
        return Number.class;
    }

    public Vector<C> getRowVector(R row) {
        return new RowVector<R, C>(this, row);
    }

    public Vector<R> getColumnVector(C column) {
        return new ColumnVector<R, C>(this, column);
    }

    public Series<C, ?> getRow(R r) {
        throw new UnsupportedOperationException();
    }

    public DataFrame join(Series series, C[] columns) {
        throw new UnsupportedOperationException();
    }
}
