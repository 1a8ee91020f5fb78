package com.daltevex.data.matrix;

import com.daltevex.data.matrix.stat.StatMatrixModel;

/**
 * Column z-scores of a matrix, computed on every call: (value - average) / standard deviation.
 * Availability and names are those of the matrix.
 */
public class NormalizedMatrixModel extends AbstractMatrixModel {
    private final MatrixModel matrix;
    private final StatMatrixModel stat;

    public NormalizedMatrixModel(MatrixModel matrix, StatMatrixModel stat) {
        this.matrix = matrix;
        this.stat = stat;
    }

    @Override
    public boolean isAvailable(int row, int column) {
        return matrix.isAvailable(row, column);
    }

    /**
     * Example: value 14, average 10 and standard deviation 2 give 2. A zero standard deviation
     * gives an infinite or NaN result.
     */
    public double getDouble(int row, int column) {
        return (matrix.getDouble(row, column) - stat.getDouble(StatMatrixModel.AVG, column))
                / stat.getDouble(StatMatrixModel.STDDEV, column);
    }

    public Object getColumnName(int column) {
        return matrix.getColumnName(column);
    }

    public int getRowCount() {
        return matrix.getRowCount();
    }

    public int getColumnCount() {
        return matrix.getColumnCount();
    }
}
