package com.daltevex.data.matrix.vector;

import com.daltevex.data.matrix.MatrixModel;

/**
 * Computes the average vector value for each row in a matrix model.
 */
public class AverageVectorModel extends AbstractVectorModel {

    private double[] vector;
    private boolean[] isAvailable;
    private Object name;

    /**
     * Computes the average for each row in the matrix model.
     * @param matrixModel two-dimensional matrix model.
     */
    public AverageVectorModel(MatrixModel matrixModel) {
        this("Average", matrixModel);
    }

    /**
     * Computes the average for each row in the matrix model.
     * @param name name of the vector model
     * @param matrixModel two-dimensional matrix model.
     */
    public AverageVectorModel(Object name, MatrixModel matrixModel) {
        this.name = name;

        // The averages are computed once here, so later changes to the matrix model do not show up
        // in this vector.
        vector = new double[matrixModel.getRowCount()];
        isAvailable = new boolean[matrixModel.getRowCount()];
        for (int row = 0; row < matrixModel.getRowCount(); row++) {
            double sum = 0;
            int count = 0;
            // Only available cells count toward the average. Values 2, missing and 4 average to 3,
            // not to 2.
            for (int column = 0; column < matrixModel.getColumnCount(); column++) {
                if (matrixModel.isAvailable(row, column)) {
                    sum += matrixModel.getDouble(row, column);
                    count++;
                }
            }
            // A row with no available cell gets NaN and is marked unavailable instead of dividing
            // by a zero count.
            if (count > 0) {
                vector[row] = sum / (double) count;
                isAvailable[row] = true;
            } else {
                vector[row] = Double.NaN;
                isAvailable[row] = false;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean isAvailable(int row) {
        return isAvailable[row];
    }

    /**
     * {@inheritDoc}
     */
    public double getDouble(int row) {
        return vector[row];
    }

    /**
     * {@inheritDoc}
     */
    public Object getName() {
        return name;
    }

    /**
     * {@inheritDoc}
     */
    public int getRowCount() {
        return vector.length;
    }
}
