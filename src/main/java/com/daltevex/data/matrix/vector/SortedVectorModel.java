package com.daltevex.data.matrix.vector;

import java.util.Arrays;

/**
 * The available values of a vector model in ascending order. Missing values are left out, so
 * every row of the sorted vector is available.
 */
public class SortedVectorModel extends AbstractVectorModel {

    private final double[] values;
    private final Object name;

    /**
     * Sorts a copy of the available values of a vector model.
     *
     * @param vectorModel vector model
     */
    public SortedVectorModel(VectorModel vectorModel) {
        this.name = vectorModel.getName();
        int count = 0;
        for (int row = 0; row < vectorModel.getRowCount(); row++) {
            if (vectorModel.isAvailable(row)) {
                count++;
            }
        }
        values = new double[count];
        count = 0;
        for (int row = 0; row < vectorModel.getRowCount(); row++) {
            if (vectorModel.isAvailable(row)) {
                values[count++] = vectorModel.getDouble(row);
            }
        }
        Arrays.sort(values);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isAvailable(int row) {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public double getDouble(int row) {
        return values[row];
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
        return values.length;
    }
}
