package com.daltevex.molap.dataframe.matrix.vector;

import com.daltevex.molap.dataframe.matrix.Matrix;

/**
 * Column-keyed view of one row. Each call reads through to the matrix, so the view follows later
 * changes to it.
 */
public class RowVector<R, C> implements Vector<C> {

    private final Matrix<R, C> matrix;

    private final R row;

    public RowVector(Matrix<R, C> matrix, R row) {
        this.matrix = matrix;
        this.row = row;
    }

    public int size() {
        return matrix.getColumnCount();
    }

    public C getKey(int index) {
        return matrix.getColumnKey(index);
    }

    public boolean isAvailable(C key) {
        return matrix.isAvailable(row, key);
    }

    public double getDouble(C key) {
        return matrix.getDouble(row, key);
    }

}
