package com.daltevex.mds.distance;

import com.daltevex.data.matrix.AbstractMatrixModel;
import com.daltevex.data.matrix.MatrixModel;

/**
 * Calibrates a given distance matrix with respect to its mean. The provided fraction <i>p</i> indicates the ratio
 * between the mean pairwise distance and a given maximal distance <i>dMax</i>.
 */
public final class CalibratedDistanceMatrixModel extends AbstractMatrixModel {

    private MatrixModel dataset;
    private double scale;

    /**
     * Example with three items and pair distances 2, 4 and 6: sum is 24 and pairCount is 6. The
     * divisor is 6 + 3 = 9, giving a mean of about 2.67. With p = 0.5 and dMax = 10 the scale is 5
     * / 2.67 = 1.875.
     */
    public CalibratedDistanceMatrixModel(MatrixModel dataset, double p, double dMax) {
        this.dataset = dataset;

        assert dataset.getRowCount() == dataset.getColumnCount();

        double sum = 0;
        long pairCount = 0;
        double value;

        // Only the lower triangle is read; each usable value is added twice to stand in for its
        // mirror cell.
        for (int i = 1; i < dataset.getRowCount(); i++) {
            for (int j = 0; j < i; j++) {
                assert i != j;
                if (dataset.isAvailable(i, j)) {
                    value = dataset.getDouble(i, j);
                    if (!Double.isNaN(value) && !Double.isNaN(value)) {
                        sum += value + value;
                        pairCount += 2;
                    }
                }
            }
        }

        // Mean over both triangles plus the zero diagonal, scaled to p * dMax
        scale = dMax * p / (sum / (pairCount + dataset.getColumnCount()));
    }

    public final boolean isAvailable(int row, int column) {
        return dataset.isAvailable(row, column);
    }

    public final int getRowCount() {
        return dataset.getRowCount();
    }

    public final int getColumnCount() {
        return dataset.getColumnCount();
    }

    /**
     * The scale is fixed at construction, so later changes to the source values are scaled by the
     * old factor.
     */
    public final double getDouble(int row, int column) {
        return dataset.getDouble(row, column) * scale;
    }

    public final Object getColumnName(int column) {
        return dataset.getColumnName(column);
    }
}
