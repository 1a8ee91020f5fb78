/*
 * Derives a column-by-column matrix of Pearson correlations from a source matrix; both of its axes
 * use the source's column index. The constructor precomputes, for each column over its available
 * rows, the mean and the square root of the summed squared deviations. getDouble then combines
 * these for any two columns, clamping the result to [-1, 1].
 */
package com.daltevex.molap.dataframe.matrix;

import com.daltevex.molap.index.UniqueIndex;

public class ColumnCorrelationMatrix<R, C> extends AbstractMatrix<C, C> {
    private final Matrix<R, C> matrix;

    private final double mean[];
    private final double stddev[];
    private final double sum[];
    private final int count[];


    public ColumnCorrelationMatrix(Matrix<R, C> matrix) {
        this.matrix = matrix;

        mean = new double[this.matrix.getColumnCount()];
        stddev = new double[this.matrix.getColumnCount()];
        sum = new double[this.matrix.getColumnCount()];
        count = new int[this.matrix.getColumnCount()];

        for (int column = 0; column < this.matrix.getColumnCount(); column++) {
            mean[column] = 0;
            stddev[column] = 0;
            sum[column] = 0;
            count[column] = 0;
        }

        for (int column = 0; column < this.matrix.getColumnCount(); column++) {
            for (int row = 0; row < this.matrix.getRowCount(); row++) {
                final R r = matrix.getRowKey(row);
                final C c = matrix.getColumnKey(column);
                if (this.matrix.isAvailable(r, c)) {
                    count[column]++;
                    sum[column] += this.matrix.getDouble(r, c);
                }
            }

            // A column with no available cells gets 0/0, so its mean is NaN, and so are the
            // correlations that use it.
            mean[column] = sum[column] / count[column];
        }

        for (int column = 0; column < this.matrix.getColumnCount(); column++) {
            for (int row = 0; row < this.matrix.getRowCount(); row++) {
                final R r = matrix.getRowKey(row);
                final C c = matrix.getColumnKey(column);
                if (this.matrix.isAvailable(r, c)) {
                    final double var = this.matrix.getDouble(r, c) - mean[column];
                    stddev[column] += var * var;
                }
            }
            // This is not divided by the count. Because the same is true of the covariance
            // numerator, the two scalings cancel in the ratio.
            stddev[column] = Math.sqrt(stddev[column]);
        }

    }

    public double getDouble(C row, C column) {
        double r = 0;
        int n = 0;

        final int ic1 = matrix.getColumnAddress(row);
        final int ic2 = matrix.getColumnAddress(column);

        // Only rows where both columns are available contribute to the sum of products.
        for (int i = 0; i < matrix.getRowCount(); i++) {
            R rr = matrix.getRowKey(i);
            if (matrix.isAvailable(rr, row)
                    && matrix.isAvailable(rr, column)) {
                r += (matrix.getDouble(rr, row) - mean[ic1]) * (matrix.getDouble(rr, column) - mean[ic2]);
                n++;
            }
        }

        // Example: with columns 1, 2, 3 and 2, 4, 6, the means are 2 and 4, the products sum to 4,
        // and the roots of the squared deviations are √2 and √8. So r = 4 / 4 = 1. A column with
        // no spread makes this 0/0 = NaN, and the clamps below leave NaN unchanged.
        r /= stddev[ic1] * stddev[ic2];

        if (r > 1) r = 1;
        if (r < -1) r = -1;

        return r;
    }


    public UniqueIndex<C> getRowIndex() {
        return matrix.getColumnIndex();
    }

    public UniqueIndex<C> getColumnIndex() {
        return matrix.getColumnIndex();
    }
}
