/*
 * Scales a square distance matrix so that its average distance, diagonal included, becomes bounds
 * × fraction. The constructor computes one calibration factor, and getDouble multiplies each
 * source value by it. Availability falls back to the inherited NaN test on the scaled value.
 */
package com.daltevex.molap.dataframe.matrix;

import com.daltevex.molap.index.UniqueIndex;

public class CalibratedDistanceMatrix<R, C> extends AbstractMatrix<R, C> {
    private Matrix<R, C> dataset;

    private double calibration;

    public CalibratedDistanceMatrix(Matrix<R, C> matrix, double fraction, double bounds) {
        this.dataset = matrix;

        assert matrix.getRowCount() == matrix.getColumnCount();

        // calculate average distance
        double sum = 0;
        long count = 0;
        // Only the lower triangle is summed, skipping unavailable and NaN cells.
        for (int row = 1; row < matrix.getRowCount(); row++) {
            for (int column = 0; column < row; column++) {
                assert row != column;
                final R r = matrix.getRowKey(row);
                final C c = matrix.getColumnKey(column);
                if (matrix.isAvailable(r, c)) {
                    final double d = matrix.getDouble(r, c);
                    if (!Double.isNaN(d)) {
                        sum += d;
                        count++;
                    }
                }
            }
        }
        // Doubling accounts for the mirrored upper triangle, and adding n counts the zero
        // diagonal. For n = 3 with lower cells 2, 4 and 6, the sum is 12 → 24 and the count is 3 →
        // 6 + 3 = 9, so the average is about 2.667.
        sum += sum;
        count += count;
        count += matrix.getColumnCount();  // diagonal is zero

        final double average = sum / count;

        // With bounds 10 and fraction 0.5, the factor is 5 / 2.667 ≈ 1.875. An average of 0, for
        // example when every off-diagonal cell is missing, makes the factor infinite.
        calibration = bounds * fraction / average;
    }

    public double getDouble(R row, C column) {
        return dataset.getDouble(row, column) * calibration;
    }

    public UniqueIndex<R> getRowIndex() {
        return dataset.getRowIndex();
    }

    public UniqueIndex<C> getColumnIndex() {
        return dataset.getColumnIndex();
    }

}
