/*
 * Turns each cell into a standard score for its column: (x − column average) / (stddevTime ×
 * column standard deviation). The average and standard deviation come from the Avg and StdDev
 * entries of the given StatMatrix. Availability and indices are those of the source matrix.
 */
package com.daltevex.molap.dataframe.matrix;

import com.daltevex.molap.index.UniqueIndex;

public class NormalizedMatrix<R, C> extends AbstractMatrix<R, C> {
    private final Matrix<R, C> matrix;
    private final StatMatrix<R, C> stat;
    private final double stddevTime;

    public NormalizedMatrix(Matrix<R, C> matrix, StatMatrix<R, C> stat) {
        this(matrix, stat, 1);
    }

    public NormalizedMatrix(Matrix<R, C> matrix, StatMatrix<R, C> stat, double stddevTime) {
        this.matrix = matrix;
        this.stat = stat;
        this.stddevTime = stddevTime;
    }

    @Override
    public boolean isAvailable(R row, C column) {
        return matrix.isAvailable(row, column);
    }

    public double getDouble(R row, C column) {
        // Example: with x = 7, an average of 5 and a standard deviation of 2, the result is 1.0
        // when stddevTime is 1 and 0.5 when it is 2.
        return (matrix.getDouble(row, column) - stat.getDouble(StatMatrix.Type.Avg, column))
                / (stddevTime * stat.getDouble(StatMatrix.Type.StdDev, column));
    }

    public UniqueIndex<R> getRowIndex() {
        return matrix.getRowIndex();
    }

    public UniqueIndex<C> getColumnIndex() {
        return matrix.getColumnIndex();
    }

}
