package com.daltevex.data.matrix.stat;

import com.daltevex.data.matrix.AbstractMatrixModel;
import com.daltevex.data.matrix.MatrixModel;

/**
 * Summary matrix with two rows, the average (row AVG) and the standard deviation (row STDDEV) of
 * each column of the source over its available cells. Values are computed once in the
 * constructor, so later changes to the source are not reflected.
 */
public class StatMatrixModel extends AbstractMatrixModel {

    public static final int AVG = 0;

    public static final int STDDEV = 1;

    private final double[] _avg;

    private final double[] _stdev;

    private final double[] count;

    private final MatrixModel matrixModel;

    public StatMatrixModel(MatrixModel matrixModel) {
        this.matrixModel = matrixModel;
        _avg = new double[matrixModel.getColumnCount()];
        _stdev = new double[matrixModel.getColumnCount()];
        // Counts are held as doubles so the divisions below are floating point, not integer.
        count = new double[matrixModel.getColumnCount()];

        // Compute the average
        for (int i = 0; i < matrixModel.getRowCount(); i++) {
            for (int j = 0; j < matrixModel.getColumnCount(); j++) {
                if (matrixModel.isAvailable(i, j)) {
                    _avg[j] += matrixModel.getDouble(i, j);
                    count[j]++;
                }
            }
        }

        for (int j = 0; j < matrixModel.getColumnCount(); j++) {
            // A column with no available cells gives 0/0, which is NaN for both statistics.
            _avg[j] = _avg[j] / count[j];
        }

        // Compute the standard deviation
        for (int i = 0; i < matrixModel.getRowCount(); i++) {
            for (int j = 0; j < matrixModel.getColumnCount(); j++) {
                if (matrixModel.isAvailable(i, j)) {
                    final double value = matrixModel.getDouble(i, j) - _avg[j];
                    _stdev[j] += value * value;
                }
            }
        }
        for (int j = 0; j < matrixModel.getColumnCount(); j++) {
            // Population deviation, divided by count rather than count - 1. Example: values 2 and
            // 4 give an average of 3 and a deviation of 1.
            _stdev[j] = Math.sqrt(_stdev[j] / count[j]);
        }
    }

    public double getDouble(int row, int column) {
        switch (row) {
            case AVG:
                return _avg[column];
            case STDDEV:
                return _stdev[column];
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
        return _avg.length;
    }
}
