/*
 * Summarises each column of a source matrix as a two-row matrix whose rows are the mean and the
 * standard deviation of that column's available cells. The constructor does all the work in two
 * passes over the source, first summing values and counting available cells per column, then
 * summing squared deviations from those means. Later reads look the stored results up by the
 * source's column address, so they reflect the source as it was at construction.
 */
package com.daltevex.molap.dataframe.matrix;

import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;

public class StatMatrix<R, C> extends AbstractMatrix<StatMatrix.Type, C> {

    public static enum Type {
        Avg, StdDev
    }

    DefaultUniqueIndex<Type> rowIndex = new DefaultUniqueIndex<Type>(Type.values());

    private final double[] _avg;

    private final double[] _stdev;

    /**
     * Kept as double so the divisions below are floating point; a column with no available cells
     * keeps a count of 0, so both its mean and its deviation come out as NaN (0.0 / 0.0).
     */
    private final double[] count;

    private final Matrix<R, C> matrixModel;

    public StatMatrix(Matrix<R, C> matrixModel) {
        this.matrixModel = matrixModel;
        _avg = new double[matrixModel.getColumnCount()];
        _stdev = new double[matrixModel.getColumnCount()];
        count = new double[matrixModel.getColumnCount()];

        // Clear the table.
        for (int j = 0; j < matrixModel.getColumnCount(); j++) {
            _avg[j] = 0;
            _stdev[j] = 0;
            count[j] = 0;
        }

        // Compute the average
        for (int i = 0; i < matrixModel.getRowCount(); i++) {
            for (int j = 0; j < matrixModel.getColumnCount(); j++) {
                final R r = matrixModel.getRowKey(i);
                final C c = matrixModel.getColumnKey(j);
                if (matrixModel.isAvailable(r, c)) {
                    final double value = matrixModel.getDouble(r, c);
                    _avg[j] += value;
                    count[j]++;
                }
            }
        }

        for (int j = 0; j < matrixModel.getColumnCount(); j++) {
            // Example: available cells 2 and 4 plus one unavailable cell give a sum of 6 and a
            // count of 2, so the mean is 3.
            _avg[j] = _avg[j] / count[j];
        }

        // Compute the standard deviation
        for (int j = 0; j < matrixModel.getColumnCount(); j++) {
            double squareSum = 0;
            double sum = 0;
            for (int i = 0; i < matrixModel.getRowCount(); i++) {
                final R r = matrixModel.getRowKey(i);
                final C c = matrixModel.getColumnKey(j);
                if (matrixModel.isAvailable(r, c)) {
                    // The deviation uses the mean from the first pass, so the mean must be
                    // complete before this loop runs.
                    final double value = matrixModel.getDouble(r, c) - _avg[j];
                    squareSum += Math.pow(value, 2);
                    sum += value;
                }
            }
            _stdev[j] = squareSum;
        }
        for (int j = 0; j < matrixModel.getColumnCount(); j++) {
            // Divides by the count rather than count - 1, giving the population form; with cells 2
            // and 4 the squares sum to 1 + 1 = 2, 2 / 2 = 1, and the root is 1.
            _stdev[j] = Math.sqrt(_stdev[j] / count[j]);
        }

    }

    @Override
    public double getDouble(final Type row, final C column) {
        // The column is resolved through the source's index, so the column must be a key of the
        // source, and the arrays are indexed by that address.
        final int c = matrixModel.getColumnAddress(column);
        switch (row) {
            case Avg:
                return _avg[c];
            case StdDev:
                return _stdev[c];
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public UniqueIndex<Type> getRowIndex() {
        return rowIndex;
    }

    @Override
    public UniqueIndex<C> getColumnIndex() {
        return matrixModel.getColumnIndex();
    }
}
