package com.daltevex.data.matrix.stat;

import com.daltevex.data.matrix.AbstractMatrixModel;
import com.daltevex.data.matrix.MatrixModel;

/**
 * Two rows, the minimum (row MIN) and the maximum (row MAX) of each column of the source over its
 * available cells. Values are computed once in the constructor. A column with no available cell
 * gives NaN.
 */
public class MinMaxMatrixModel extends AbstractMatrixModel {

    public static final int MIN = 0;

    public static final int MAX = 1;

    private final double[] min;

    private final double[] max;

    private final MatrixModel matrixModel;

    public MinMaxMatrixModel(MatrixModel matrixModel) {
        this.matrixModel = matrixModel;
        min = new double[matrixModel.getColumnCount()];
        max = new double[matrixModel.getColumnCount()];
        for (int j = 0; j < matrixModel.getColumnCount(); j++) {
            min[j] = Double.NaN;
            max[j] = Double.NaN;
            for (int i = 0; i < matrixModel.getRowCount(); i++) {
                if (matrixModel.isAvailable(i, j)) {
                    final double value = matrixModel.getDouble(i, j);
                    // The first available value sets both bounds.
                    if (Double.isNaN(min[j]) || value < min[j]) {
                        min[j] = value;
                    }
                    if (Double.isNaN(max[j]) || value > max[j]) {
                        max[j] = value;
                    }
                }
            }
        }
    }

    public double getMin(int column) {
        return min[column];
    }

    public double getMax(int column) {
        return max[column];
    }

    public double getDouble(int row, int column) {
        switch (row) {
            case MIN:
                return min[column];
            case MAX:
                return max[column];
            default:
                throw new IndexOutOfBoundsException("row " + row);
        }
    }

    public Object getColumnName(int column) {
        return matrixModel.getColumnName(column);
    }

    public int getRowCount() {
        return 2;
    }

    public int getColumnCount() {
        return min.length;
    }
}
