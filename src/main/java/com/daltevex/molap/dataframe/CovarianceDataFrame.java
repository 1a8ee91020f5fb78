package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;

/**
 * A square matrix keyed on both axes by the source frame's column keys. Each cell is the
 * covariance of two columns over all rows.
 */
public class CovarianceDataFrame<R, C> extends AbstractDataFrame<C, C, Number> {

    private int dimension;
    private final DataFrame<R, C, Number> dataFrame;
    private CovarianceDataFrame.StorelessBivariateCovariance[] covMatrix;

    private final DataFrameListener<R, C> dataFrameListener = new DataFrameListener<R, C>() {
        @Override
        public void dataFrameChanged(DataFrameEvent<R, C> event) {
            // Running accumulators cannot drop observations, so any change resets and rescans
            // every row.
            initializeMatrix(true);
            compute();
            // Every cell may have changed, so listeners are told the structure changed.
            notifyDataFrameChanged(new DataFrameEvent(null, null, true));
        }
    };

    public CovarianceDataFrame(final DataFrame<R, C, Number> dataFrame) {
        this.dataFrame = dataFrame;
        // Accumulators must be fresh before compute, which only adds observations.
        initializeMatrix(true);
        compute();

        // A weak listener lets this view be collected while the source lives on; the listener
        // field keeps it reachable as long as this frame exists.
        dataFrame.addWeakDataFrameListener(dataFrameListener);
    }

    /**
     * This makes one pass over the rows and fills only j >= i, because (i, j) and (j, i) share a
     * slot. Calling it again without initializeMatrix counts every row twice.
     */
    public void compute() {
        int nVars = dimension;
        for (R r : dataFrame.rows()) {
            for (int i = 0; i < nVars; ++i) {
                for (int j = i; j < nVars; ++j) {
                    getElement(i, j).increment(
                            dataFrame.getValueAt(r, dataFrame.getColumnKey(i)),
                            dataFrame.getValueAt(r, dataFrame.getColumnKey(j))
                    );
                }
            }
        }
    }

    private void initializeMatrix(final boolean biasCorrected) {
        dimension = dataFrame.getColumnCount();
        // Only the lower triangle is stored, packed into n(n+1)/2 slots. For example, 3 columns
        // need 6 slots. The size follows the source's current column count.
        covMatrix = new CovarianceDataFrame.StorelessBivariateCovariance[dimension * (dimension + 1) / 2];
        // The full square is visited, so each off-diagonal slot is assigned twice. Both
        // assignments are fresh accumulators, so the result is the same.
        for (int i = 0; i < dimension; ++i) {
            for (int j = 0; j < dimension; ++j) {
                setElement(i, j,
                        new StorelessBivariateCovariance(biasCorrected));
            }
        }
    }

    /**
     * Symmetric packed index. For example, (2, 1) and (1, 2) both map to 3 + 1 = 4, and (2, 2)
     * maps to 5.
     */
    private int indexOf(final int row, final int column) {
        return column < row ?
                (row * (row + 1) / 2) + column :
                (column * (column + 1) / 2) + row;
    }

    /**
     * Returns the element of the covariance matrix at the given row and column.
     * @param row row index
     * @param column column index
     * @return the bivariate covariance object at the specified location
     */
    private CovarianceDataFrame.StorelessBivariateCovariance getElement(final int row, final int column) {
        return covMatrix[indexOf(row, column)];
    }

    /**
     * Update an element of the covariance matrix with a new object.
     * @param row row index
     * @param column column index
     * @param covariance  new covariance object
     */
    private void setElement(final int row, final int column,
                            final CovarianceDataFrame.StorelessBivariateCovariance covariance) {
        covMatrix[indexOf(row, column)] = covariance;
    }

    @Override
    public Class getRowClass(final C row) {
        return Number.class;
    }

    @Override
    public Class getColumnClass(final C column) {
        return Number.class;
    }

    /**
     * Returns the covariance between the two given columns.
     * @param rowKey Row
     * @param columnKey Column
     * @return the value at this location
     */
    @Override
    public Number getValueAt(final C rowKey, final C columnKey) {
        // Cells are located by the source frame's column addresses. getResult throws
        // IllegalStateException when fewer than two rows have both values non-null.
        return getElement(dataFrame.getColumnAddress(rowKey),
                dataFrame.getColumnAddress(columnKey)).getResult();
    }

    /**
     * @return The DataFrame's row index.
     */
    @Override
    public UniqueIndex<C> getRowIndex() {
        // Both axes use the source's column index, which makes the matrix square.
        return dataFrame.getColumnIndex();
    }

    /**
     * @return The DataFrame's column index.
     */
    @Override
    public UniqueIndex<C> getColumnIndex() {
        return dataFrame.getColumnIndex();
    }

    @Override
    public DataFrame join(final Series series, final C[] columns) {
        return null;
    }

    @Override
    public Series<C, ?> getRow(final C c) {
        return null;
    }

    /**
     * <p>Computes the covariance between two datasets.  Covariances are
     * computed by deviation from the mean.</p>
     * <p>Pairs in which either value is null are ignored.</p>
     *
     */
    private static class StorelessBivariateCovariance {

        /** the mean of variable x */
        private double meanX;

        /** the mean of variable y */
        private double meanY = 0.0;

        /** the number of observations */
        private double n;

        /** the numerator of the covariance estimate */
        private double covarianceNumerator;

        /**
         * <p>Indicates whether or not the calculation is computed in
         * bias-corrected mode.</p>
         */
        private boolean biasCorrected;

        /**
         * Create a BivariateCovariance instance without initializing data.
         *
         */
        StorelessBivariateCovariance() {
            this(true);
        }

        /**
         * Create a BivariateCovariance instance without initializing data.
         * @param biasCorrection if <code>true</code> the covariance estimate is corrected
         * for bias, i.e. n-1 in the denominator, otherwise there is no correction
         * i.e. n in the denominator
         *
         */
        StorelessBivariateCovariance(boolean biasCorrection) {
            meanX = 0.0;
            n = 0;
            covarianceNumerator = 0.0;
            this.biasCorrected = biasCorrection;
        }

        /**
         * Update the covariance estimation with a pair of variables (x, y).
         * @param x the x value
         * @param y the y value
         */
        public void increment(Number x, Number y) {
            // This is an online update in one pass. A pair with any null is skipped, so n counts
            // only complete pairs. For example, (1, 2) then (3, 6) leaves numerator 0 + (1/2)*2*4
            // = 4, and the bias-corrected result is 4.
            if(x != null && y != null) {
                n++;
                double deltaX = x.doubleValue() - meanX;
                double deltaY = y.doubleValue() - meanY;
                meanX += deltaX / n;
                meanY += deltaY / n;
                // deltaX and deltaY are taken against the means before this update. That is why
                // the (n - 1)/n factor is needed.
                covarianceNumerator += ((n - 1.0) / n) * deltaX * deltaY;
            }
        }

        /**
         * Appends another covariance object to this one.
         * @param covariance the Bivariate object
         */
        public void append(final StorelessBivariateCovariance covariance) {
            // This merges another accumulator's count, means and numerator. If both counts are
            // zero, the division makes the means NaN.
            final double oldN = n;
            n += covariance.n;
            final double deltaX = covariance.meanX - meanX;
            final double deltaY = covariance.meanY - meanY;
            meanX += deltaX * covariance.n / n;
            meanY += deltaY * covariance.n / n;
            covarianceNumerator += covariance.covarianceNumerator +
                    oldN * covariance.n / n * deltaX * deltaY;
        }

        public double getN() {
            return n;
        }

        /**
         * <p>Returns the covariance between the available values.</p>
         *
         * @return the covariance
         *
         * @throws java.lang.IllegalStateException exception  if less than 2
         * data pairs are available
         */
        public double getResult() throws IllegalStateException {
            // n counts complete pairs only, not rows.
            if (n < 2) {
                throw new IllegalStateException("Number of observations * is < 2: " + n + ", " + 2 + ", " + true);
            }
            if (biasCorrected) {
                return covarianceNumerator / (n - 1d);
            } else {
                return covarianceNumerator / n;
            }
        }
    }
}
